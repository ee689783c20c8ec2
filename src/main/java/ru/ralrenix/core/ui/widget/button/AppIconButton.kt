package ru.ralrenix.core.ui.widget.button

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role

import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace

/**
 * Круглая кнопка только с иконкой — только токены [AppTheme].
 *
 * Гарантирует **минимальную зону нажатия [AppSize.touchMin]**. Для
 * кнопок без иконки есть [AppButton]. [contentDescription] контролирует screen reader.
 *
 * Фон зависит от [style]; цвет иконки — [tint], либо цвет содержимого фона токенно.
 * В неактивном состоянии кнопка полупрозрачна и не реагирует на нажатия.
 *
 * @param icon ImageVector иконки.
 * @param contentDescription Описание для accessibility. См. [Icon].
 * @param onClick Обработчик клика.
 * @param modifier Внешний [Modifier].
 * @param style Визуальный вариант фона, см. [AppIconButtonStyle].
 * @param enabled Активность кнопки.
 * @param tint Явный цвет иконки; если `null` — берётся по [style] (на фоне [style]).
 * @see AppButton
 */
@Composable
fun AppIconButton(
    icon: ImageVector,
    contentDescription: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: AppIconButtonStyle = AppIconButtonStyle.Plain,
    enabled: Boolean = true,
    tint: Color? = null,
) {
    val colors = AppTheme.colors

    // Plain is transparent, but the circular clip still bounds the press ripple.
    val container = when (style) {
        AppIconButtonStyle.Plain -> Color.Transparent
        AppIconButtonStyle.Subtle -> colors.bgSubtle
        AppIconButtonStyle.Accent -> colors.accentDefault
    }
    // An explicit tint always wins; style only picks the fallback icon colour that matches its own
    // background.
    val glyph = tint ?: when (style) {
        AppIconButtonStyle.Plain, AppIconButtonStyle.Subtle -> colors.iconPrimary
        AppIconButtonStyle.Accent -> colors.textOnAccent
    }

    // Order matters: size comes first so the whole touchMin area is tappable, alpha fades
    // background and icon together, and clip precedes background and clickable so both the fill
    // and the ripple stay circular.
    Box(
        modifier = modifier
            .size(AppSize.touchMin)
            .alpha(if (enabled) 1f else ButtonTokens.DISABLED_OPACITY)
            .clip(CircleShape)
            .background(container)
            .clickable(
                enabled = enabled,
                role = Role.Button,
                onClick = onClick,
            ),
        contentAlignment = Alignment.Center,
    ) {
        // The icon is drawn at iconLg and centred, so the tap area stays larger than the glyph.
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(AppSize.iconLg),
            tint = glyph,
        )
    }
}

/**
 * FlowRow needs the experimental layout opt-in.
 */
@OptIn(ExperimentalLayoutApi::class)
@AppPreview
@Composable
private fun AppIconButtonPreview() {
    AppPreview {
        val icon = Icons.Outlined.PlayArrow
        FlowRow(
            modifier = Modifier.background(AppTheme.colors.bgSurface).padding(AppSpace.s4),
            horizontalArrangement = Arrangement.spacedBy(AppSpace.s2),
            verticalArrangement = Arrangement.spacedBy(AppSpace.s2),
        ) {
            AppIconButton(icon = icon, contentDescription = "Плей", onClick = {})
            AppIconButton(
                icon = icon,
                contentDescription = "Плей",
                onClick = {},
                style = AppIconButtonStyle.Subtle,
            )
            AppIconButton(
                icon = icon,
                contentDescription = "Плей",
                onClick = {},
                style = AppIconButtonStyle.Accent,
            )
            // A disabled button is drawn at DISABLED_OPACITY and ignores taps, though it keeps its
            // role and description.
            AppIconButton(icon = icon, contentDescription = "Плей", onClick = {}, enabled = false)
        }
    }
}
