/*
 * Shows an inline error notice by handing all layout to NoticeRow with danger colors and a
 * circle-alert icon. The close button exists only when onDismiss is given: onDismiss?.let wraps it
 * in a trailing composable lambda, and otherwise trailing is null. The preview shows three
 * variants stacked with s2 spacing.
 */
package ru.ralrenix.core.ui.widget.feedback

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.CircleAlert
import ru.ralrenix.core.ui.resources.X
import ru.ralrenix.core.ui.widget.button.AppIconButton

/**
 * Встроенная ошибка: подложка dangerSubtle, иконка и текст цвета textDanger, опциональное действие
 * и опциональное ручное закрытие кнопкой-крестиком (видна только при наличии [onDismiss]).
 */
@Composable
fun AppInlineError(
    text: String,
    modifier: Modifier = Modifier,
    action: String? = null,
    onAction: (() -> Unit)? = null,
    onDismiss: (() -> Unit)? = null,
    dismissDescription: String? = null,
) {
    // The theme colors are read once, and textDanger is reused for the icon, the text and the
    // action.
    val colors = AppTheme.colors
    // When onDismiss is null the let yields null and no close button is composed. Otherwise the
    // lambda captures dismiss and passes dismissDescription on unchanged, even when it is null.
    NoticeRow(
        container = colors.dangerSubtle,
        icon = AppCoreIcons.CircleAlert,
        glyph = colors.textDanger,
        text = text,
        textColor = colors.textDanger,
        action = action,
        actionColor = colors.textDanger,
        onAction = onAction,
        modifier = modifier,
        trailing = onDismiss?.let { dismiss ->
            { AppIconButton(icon = AppCoreIcons.X, contentDescription = dismissDescription, onClick = dismiss) }
        },
    )
}

@AppPreview
@Composable
private fun AppInlineErrorPreview() {
    AppPreview {
        Column(verticalArrangement = Arrangement.spacedBy(AppSpace.s2)) {
            AppInlineError("Не удалось сохранить. Попробуйте ещё раз.")
            AppInlineError("Не удалось сохранить. Попробуйте ещё раз.", action = "Повторить", onAction = {})
            // This third variant sets every optional parameter, so the action and the close button
            // appear together.
            AppInlineError(
                text = "Превышен лимит загрузок.",
                action = "Повторить",
                onAction = {},
                onDismiss = {},
                dismissDescription = "Закрыть",
            )
        }
    }
}
