/*
 * Shows a modal confirmation dialog with an icon badge, a title, body text and one or two
 * full-width buttons. AppAlertDialog opens a Dialog window and puts AlertContent inside
 * DialogSurface. AlertContent reads the theme colors and stacks the pieces vertically. A non-null
 * dismiss label adds a second ghost button. That button calls the same onDismissRequest that the
 * Dialog gets for back presses and outside taps.
 */
package ru.ralrenix.core.ui.widget.dialog

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties

import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.widget.button.AppButton
import ru.ralrenix.core.ui.widget.button.AppButtonSize
import ru.ralrenix.core.ui.widget.button.AppButtonStyle

/**
 * Иконо-центрированное подтверждение: иконка → заголовок → тело → основная кнопка (+ опц. ghost-кнопка отмены).
 */
@Composable
fun AppAlertDialog(
    title: String,
    text: String,
    icon: ImageVector,
    confirm: String,
    onConfirm: () -> Unit,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    dismiss: String? = null,
) {
    // With usePlatformDefaultWidth off, the window drops the platform's default width limit, so
    // the surface and its modifier decide the width.
    Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(usePlatformDefaultWidth = false),
    ) {
        // The caller's modifier goes to the surface, not to the Dialog window.
        DialogSurface(modifier = modifier) {
            // onDismissRequest is passed as onDismiss, so the cancel button and a system dismissal
            // end in the same callback.
            AlertContent(
                title = title, text = text, icon = icon,
                confirm = confirm, onConfirm = onConfirm,
                dismiss = dismiss, onDismiss = onDismissRequest,
            )
        }
    }
}

/**
 * Lays out only the content and creates no window or dismiss handling of its own, so the caller
 * must host it, as AppAlertDialog does.
 */
@Composable
internal fun AlertContent(
    title: String,
    text: String,
    icon: ImageVector,
    confirm: String,
    onConfirm: () -> Unit,
    dismiss: String?,
    onDismiss: () -> Unit,
) {
    val c = AppTheme.colors
    Column(modifier = Modifier.fillMaxWidth(), horizontalAlignment = Alignment.Start) {
        // The icon badge is a circle of size avatarLg filled with accentSubtle. The icon is
        // centered at iconLg size and has a null contentDescription, so accessibility services
        // skip it.
        Box(
            modifier = Modifier
                .size(AppSize.avatarLg)
                .background(c.accentSubtle, CircleShape),
            contentAlignment = Alignment.Center,
        ) { Icon(icon, contentDescription = null, modifier = Modifier.size(AppSize.iconLg), tint = c.iconAccent) }
        Spacer(Modifier.height(AppSpace.s4))
        // LineBreak.Heading tells the text layout to use the line-breaking strategy meant for
        // short heading text.
        Text(
            text = title,
            style = AppTheme.typography.titleMd.copy(lineBreak = LineBreak.Heading),
            color = c.textPrimary,
        )
        Spacer(Modifier.height(AppSpace.s4))
        Text(text = text, style = AppTheme.typography.bodyMd, color = c.textSecondary)
        Spacer(Modifier.height(AppSpace.s4))
        // spacedBy puts s2 only between children, so when the dismiss label is null no gap is left
        // under the single button.
        Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(AppSpace.s2)) {
            AppButton(text = confirm, onClick = onConfirm, modifier = Modifier.fillMaxWidth(), size = AppButtonSize.Lg)
            // Only null hides the button. An empty string still shows a button with no label.
            if (dismiss != null) {
                AppButton(
                    text = dismiss, onClick = onDismiss, modifier = Modifier.fillMaxWidth(),
                    style = AppButtonStyle.Ghost, size = AppButtonSize.Lg,
                )
            }
        }
    }
}

@AppPreview
@Composable private fun AppAlertDialogPreview() {
    AppPreview {
        // The preview icon is a 24-unit viewport drawn at 32dp with a black fill. Both handlers do
        // nothing.
        AppAlertDialog(
            title = "Подключение прервано",
            text = "Ваша камера отошла. Подключиться снова?",
            icon = ImageVector.Builder(
                name = "dialog", defaultWidth = 32.dp, defaultHeight = 32.dp, viewportWidth = 24f, viewportHeight = 24f,
            ).addPath(
                pathData = androidx.compose.ui.graphics.vector.PathParser().parsePathString("M12 2a10 10 0 1 0 0 20 10 10 0 0 0 0-20Zm1 14h-2v-2h2Zm0-4h-2V7h2Z").toNodes(),
                fill = SolidColor(Color.Black),
            ).build(),
            confirm = "Подключиться",
            dismiss = "Отмена",
            onConfirm = {}, onDismissRequest = {},
        )
    }
}
