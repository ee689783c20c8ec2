/*
 * Lays out the action tiles of a contact card. AppContactActions draws a full-width padded row and
 * runs the caller's content in that row's scope. AppContactAction can only be called inside a
 * RowScope, and draws one tile with an icon above a one-line label. Every tile takes weight 1f, so
 * n tiles split the width left after n−1 spacing gaps equally. Tile colors come from AppTheme and
 * depend on primary and enabled.
 */
package ru.ralrenix.core.ui.widget.contact

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppRadius
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.phone
import ru.ralrenix.core.ui.resources.messageSquare

/**
 * Контейнер действий карточки контакта — ряд из [AppContactAction]. Предоставляется [RowScope], а каждое
 * действие делегирует вёрстку в [AppContactAction].
 *
 * @param modifier Опциональные уточнения размеров/тегов корневой раскладки.
 * @param actions Содержимое ряда с действиями.
 */
@Composable
public fun AppContactActions(
    modifier: Modifier = Modifier,
    actions: @Composable RowScope.() -> Unit,
) {
    // Padding and spacing belong to the row, so tiles inside only need their weight; Alignment.Top
    // keeps tiles aligned at the top if one grows past the minimum height.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = AppSpace.s4, vertical = AppSpace.s3),
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.spacedBy(AppSpace.s2),
    ) {
        // The content runs in the Row's RowScope, which is what lets AppContactAction apply
        // RowScope.weight.
        actions()
    }
}

/**
 * This is only a minimum, applied through defaultMinSize, so a tile can grow taller if its padded
 * content needs more room.
 */
private val TILE_HEIGHT = 64.dp
/**
 * The label shrinks in 0.5.sp steps from the labelMd size down to the labelSm size until it fits
 * on one line.
 */
private val AUTO_SIZE_STEP = 0.5.sp

/**
 * Равные плитки действий в ряду [AppContactActions]: каждая плитка получает [RowScope.weight] и делит ширину
 * ряда поровну. Вилка: primary = залитый accent-ground, secondary = подложка bg-subtle.
 *
 * @param icon Иконка действия.
 * @param label Текст кнопки.
 * @param onClick Callback на нажатие.
 * @param primary Если TRUE, будет отображаться как primary кнопка.
 * @param enabled Влияет на доступность кнопки для взаимодействия.
 */
@Composable
public fun RowScope.AppContactAction(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    primary: Boolean = false,
    enabled: Boolean = true,
) {
    val colors = AppTheme.colors
    // Primary uses the accent ground with on-accent icon and text; secondary uses the subtle
    // ground with an accent icon and primary text.
    val ground = if (primary) colors.accentDefault else colors.bgSubtle
    val iconColor = if (primary) colors.textOnAccent else colors.iconAccent
    val labelColor = if (primary) colors.textOnAccent else colors.textPrimary

    // The clip comes before background and clickable, so both the fill and the press indication
    // follow the rounded corners. Padding comes after clickable, so the whole tile, padding
    // included, takes taps. When disabled, the ground falls back to bgSubtle even for primary.
    Column(
        modifier = modifier
            .weight(1f)
            .defaultMinSize(minHeight = TILE_HEIGHT)
            .clip(RoundedCornerShape(AppRadius.md))
            .background(if (enabled) ground else colors.bgSubtle)
            .clickable(enabled = enabled, onClick = onClick, role = Role.Button)
            .padding(horizontal = AppSpace.s2, vertical = AppSpace.s2),
        verticalArrangement = Arrangement.spacedBy(AppSpace.s1, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // With a null contentDescription the icon is decorative, and the label text is what
        // describes the button.
        Icon(
            imageVector = icon,
            contentDescription = null,
            tint = if (enabled) iconColor else colors.textSecondary,
            modifier = Modifier.size(AppSize.iconMd),
        )
        // With autoSize set, the font size is chosen between labelSm and labelMd; Ellipsis only
        // shows if the text still overflows at the smallest size.
        BasicText(
            text = label,
            style = AppTheme.typography.labelMd.copy(
                color = if (enabled) labelColor else colors.textSecondary,
            ),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            autoSize = TextAutoSize.StepBased(
                minFontSize = AppTheme.typography.labelSm.fontSize,
                maxFontSize = AppTheme.typography.labelMd.fontSize,
                stepSize = AUTO_SIZE_STEP,
            ),
        )
    }
}

/**
 * Three tiles: the long second label exercises auto-sizing and the ellipsis, and the third shows
 * the primary style.
 */
@AppPreview
@Composable
private fun AppContactActionsPreview() {
    AppPreview {
        AppContactActions {
            AppContactAction(
                icon = AppCoreIcons.phone,
                label = "Позвонить",
                onClick = {},
            )
            AppContactAction(
                icon = AppCoreIcons.messageSquare,
                label = "Написать сообщение",
                onClick = {},
            )
            AppContactAction(
                icon = AppCoreIcons.messageSquare,
                label = "Связь по видео",
                primary = true,
                onClick = {},
            )
        }
    }
}
