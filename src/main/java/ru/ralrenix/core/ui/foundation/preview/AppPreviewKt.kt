@file:JvmName("AppPreviewKt")

package ru.ralrenix.core.ui.foundation.preview

import androidx.compose.runtime.Composable
import ru.ralrenix.core.ui.foundation.theme.AppTheme

/**
 * Обёртка превью: поднимает [AppTheme] с системной светлой/тёмной темой, чтобы токены `AppTheme.*`
 * резолвились. Использовать как корневой вызов `@Composable`-превью.
 */
@Composable
public fun AppPreview(content: @Composable () -> Unit) {
    // darkTheme is left at its default, so the preview follows the system dark setting in the
    // preview environment.
    AppTheme(content = content)
}
