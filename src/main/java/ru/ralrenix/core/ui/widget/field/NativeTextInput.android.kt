package ru.ralrenix.core.ui.widget.field

import androidx.compose.ui.autofill.ContentType
import androidx.compose.ui.text.input.PlatformImeOptions

/**
 * Android: платформенные опции IME не задаются — заглушка, всегда `null`.
 */
internal fun appPlatformImeOptions(contentType: ContentType?): PlatformImeOptions? = null
