package ru.ralrenix.feature.conference.create.impl.platform

import android.content.Intent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import ru.ralrenix.core.common.Log

private const val TAG = "Meetings"

/**
 * Wraps [Intent.ACTION_SEND] in a chooser, so the caller gets the system's own share sheet.
 * Always reports itself as available.
 */
@Composable
fun rememberTextSharer(): TextSharer {
    val context = LocalContext.current
    // Keyed on the context, so a new context builds a sharer bound to it instead of reusing one
    // holding the old context.
    return remember(context) {
        object : TextSharer {
            private val available = true

            override fun isAvailable() = available

            override fun share(
                subject: String,
                text: String,
            ) {
                val send =
                    Intent(Intent.ACTION_SEND).apply {
                        type = "text/plain"
                        putExtra(Intent.EXTRA_SUBJECT, subject)
                        putExtra(Intent.EXTRA_TEXT, text)
                    }
                // A failure to open the chooser is only logged.
                try {
                    // A null title leaves the chooser's heading to the system.
                    context.startActivity(Intent.createChooser(send, null))
                } catch (error: Throwable) {
                    // Catches Throwable, so share never throws to the caller.
                    Log.e(TAG, "no share sheet answered", error)
                }
            }
        }
    }
}
