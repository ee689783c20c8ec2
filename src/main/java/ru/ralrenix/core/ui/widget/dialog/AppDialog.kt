/*
 * Builds a modal confirmation dialog in Compose. AppDialog opens a platform Dialog, and its
 * content goes into DialogSurface, which caps the width and draws the raised rounded background.
 * The content is a title, optional body text and an end-aligned row of buttons. Closing the dialog
 * from outside and pressing the dismiss button both call onDismissRequest. Only the confirm button
 * calls onConfirm.
 */
package ru.ralrenix.core.ui.widget.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.layout
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import ru.ralrenix.core.ui.foundation.exportTestTags
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.color.darkColors
import ru.ralrenix.core.ui.foundation.theme.dimension.AppElevation
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.foundation.theme.dimension.appShadow
import ru.ralrenix.core.ui.widget.button.AppButton
import ru.ralrenix.core.ui.widget.button.AppButtonSize
import ru.ralrenix.core.ui.widget.button.AppButtonStyle

/**
 * An explicit confirmStyle overrides destructive. The destructive flag only picks the default
 * style: Danger when true, Ghost when false.
 */
@Composable
fun AppDialog(
    title: String,
    confirm: String,
    onConfirm: () -> Unit,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    text: String? = null,
    dismiss: String? = null,
    destructive: Boolean = false,
    confirmStyle: AppButtonStyle = if (destructive) AppButtonStyle.Danger else AppButtonStyle.Ghost,
    confirmModifier: Modifier = Modifier,
    dismissModifier: Modifier = Modifier,
) {
    // Turning off usePlatformDefaultWidth lets DialogSurface's padding and width cap set the
    // dialog's width.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(
            usePlatformDefaultWidth = false,
        ),
    ) {
        DialogSurface(modifier) {
            Text(
                text = title,
                style = AppTheme.typography.titleMd.copy(lineBreak = LineBreak.Heading),
                color = AppTheme.colors.textPrimary,
            )
            // With body text there is an s4 gap above and below it. Without it, a single s6 gap
            // separates the title from the buttons.
            if (text != null) {
                Spacer(modifier = Modifier.height(AppSpace.s4))
                Text(
                    text = text,
                    style = AppTheme.typography.bodyMd,
                    color = AppTheme.colors.textSecondary,
                )
                Spacer(modifier = Modifier.height(AppSpace.s4))
            } else {
                Spacer(modifier = Modifier.height(AppSpace.s6))
            }
            // Buttons are packed toward the end with an s2 gap between them. withoutTouchOverhang
            // trims the row's measured height.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .withoutTouchOverhang(),
                horizontalArrangement = Arrangement.spacedBy(AppSpace.s2, Alignment.End),
            ) {
                // The dismiss button is composed only when a label is given. It comes before
                // confirm, so confirm always sits at the end.
                if (dismiss != null) {
                    AppButton(
                        text = dismiss,
                        onClick = onDismissRequest,
                        modifier = dismissModifier,
                        style = AppButtonStyle.Ghost,
                        size = AppButtonSize.Md,
                    )
                }
                AppButton(
                    text = confirm,
                    onClick = onConfirm,
                    modifier = confirmModifier,
                    style = confirmStyle,
                    size = AppButtonSize.Md,
                )
            }
        }
    }
}

@Composable
fun DialogSurface(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    val shape = RoundedCornerShape(DialogTokens.radius)
    // The horizontal padding comes before widthIn and background, so it stays as an outer margin
    // outside the drawn surface. The shadow is applied before the background.
    val surfaceModifier = modifier
        .exportTestTags()
        .padding(horizontal = AppSpace.s6)
        .widthIn(max = DIALOG_WIDTH)
        .fillMaxWidth()
        .appShadow(AppElevation.level4, shape)
        .background(shape = shape, color = AppTheme.colors.bgSurfaceRaised)
    // The border is added only when the current theme colors compare equal to darkColors.
    // Otherwise this is a no-op modifier.
    val borderModifier = if (AppTheme.colors == darkColors) {
        Modifier.border(width = EDGE_WIDTH, shape = shape, color = AppTheme.colors.borderDefault)
    } else {
        Modifier
    }
    // DialogTokens.padding is applied after the border, so the content is inset inside the border
    // and background.
    Column(
        modifier = surfaceModifier
            .then(borderModifier)
            .padding(DialogTokens.padding),
    ) {
        content()
    }
}

private val DIALOG_WIDTH = 312.dp
private val TOUCH_OVERHANG = 2.dp
private val EDGE_WIDTH = 1.dp

// Drops TOUCH_OVERHANG from the top and bottom of the measured height, shifting content up accordingly.
internal fun Modifier.withoutTouchOverhang(): Modifier = layout { measurable, constraints ->
    val placeable = measurable.measure(constraints)
    // At density 2.0, trim is 4 px, so a 100 px row reports 92 px. Content placed at y = -4 then
    // extends 4 px past both edges. coerceAtLeast keeps rows shorter than two trims from reporting
    // a negative height.
    val trim = TOUCH_OVERHANG.roundToPx()
    val height = (placeable.height - trim * 2).coerceAtLeast(0)
    layout(placeable.width, height) {
        placeable.place(0, -trim)
    }
}

/**
 * The preview sets confirmStyle to Danger directly instead of using destructive, and fills in
 * every optional text.
 */
@AppPreview
@Composable
private fun AppDialogPreview() {
    AppPreview {
        AppDialog(
            title = "Удалить проект?",
            text = "Это действие нельзя отменить. Все слои и клипы будут удалены безвозвратно.",
            confirm = "Удалить",
            dismiss = "Отмена",
            confirmStyle = AppButtonStyle.Danger,
            onConfirm = {},
            onDismissRequest = {},
        )
    }
}
