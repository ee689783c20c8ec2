package ru.ralrenix.core.ui.foundation.clipboard

import android.content.ClipData
import androidx.compose.ui.platform.ClipEntry

/** A clipboard entry holding plain [text], for `Clipboard.setClipEntry`. */
fun plainTextClip(text: String): ClipEntry = ClipEntry(ClipData.newPlainText(null, text))
