/*
 * Draws two floating chat-message action widgets: a pill-shaped bar of quick emoji reactions with
 * an optional "more emoji" button, and a rounded menu card of action rows. Both surfaces share one
 * modifier order: elevation shadow, then clip, then background, then inner padding. That way the
 * shadow follows the shape and the fill stays inside it. The menu only frames whatever rows the
 * caller places in its column, and each row is normally an AppActionMenuItem. Callers receive only
 * callbacks, and nothing here holds state.
 */
package ru.ralrenix.core.ui.widget.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppElevation
import ru.ralrenix.core.ui.foundation.theme.dimension.AppRadius
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.foundation.theme.dimension.appShadow
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.smile

/**
 * Minimum bar height. The row can grow taller, but never shrinks below this.
 */
private val BAR_HEIGHT = 52.dp

/**
 * Side of each square, circle-clipped reaction button; four reactions take 4 × 44 = 176dp before
 * padding.
 */
private val REACTION_SIDE = 44.dp

/**
 * The "more" button is smaller than a reaction button, so it reads as secondary.
 */
private val MORE_SIDE = 36.dp

/**
 * Fixed menu width; items fill it with fillMaxWidth, so long labels cannot widen the card.
 */
private val MENU_WIDTH = 220.dp

/**
 * The emoji string is passed back to onPick unchanged, so callers identify the reaction by its
 * text.
 */
@Composable
fun AppReactionBar(
    /** Быстрые эмодзи-реакции. */
    reactions: List<String>,
    /** Выбор быстрой реакции. */
    onPick: (String) -> Unit,
    modifier: Modifier = Modifier,
    /** Клик «ещё эмодзи»; null — кнопка не показывается. */
    onMore: (() -> Unit)? = null,
    moreDescription: String? = null,
    /** Дополнительный модификатор для кнопки каждой реакции. */
    reactionModifier: (String) -> Modifier = { Modifier },
    /** Дополнительный модификатор для кнопки «ещё». */
    moreModifier: Modifier = Modifier,
) {
    val colors = AppTheme.colors

    // The shadow comes before clip, so clipping cannot hide it. Clip comes before background, so
    // the fill is circular.
    Row(
        modifier = modifier
            .defaultMinSize(minHeight = BAR_HEIGHT)
            .appShadow(shadow = AppElevation.level3, shape = CircleShape)
            .clip(CircleShape)
            .background(colors.bgSurfaceRaised)
            .padding(horizontal = AppSpace.s1),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Buttons follow list order. Duplicate emoji give duplicate buttons. An empty list leaves
        // only the "more" button, or an empty pill at minimum height.
        reactions.forEach { emoji ->
            Box(
                modifier = Modifier
                    .size(REACTION_SIDE)
                    .clip(CircleShape)
                    .clickable(role = Role.Button) { onPick(emoji) }
                    .then(reactionModifier(emoji)),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = emoji,
                    style = AppTheme.typography.titleMd,
                    color = colors.textPrimary,
                )
            }
        }
        // A null onMore hides the button entirely, so moreDescription and moreModifier then have
        // no effect.
        if (onMore != null) {
            Box(
                modifier = Modifier
                    .padding(start = AppSpace.s1)
                    .size(MORE_SIDE)
                    .clip(CircleShape)
                    .background(colors.bgSubtle)
                    .clickable(role = Role.Button, onClick = onMore)
                    .then(moreModifier),
                contentAlignment = Alignment.Center,
            ) {
                Icon(
                    imageVector = AppCoreIcons.smile,
                    contentDescription = moreDescription,
                    modifier = Modifier.size(AppSize.iconMd),
                    tint = colors.iconPrimary,
                )
            }
        }
    }
}

/**
 * Rows are laid out top to bottom inside the caller's ColumnScope, so ColumnScope modifiers such
 * as weight are available to them.
 */
@Composable
fun AppActionMenu(
    modifier: Modifier = Modifier,
    /** Пункты меню — [AppActionMenuItem]. */
    items: @Composable ColumnScope.() -> Unit,
) {
    val shape = RoundedCornerShape(AppRadius.lg)
    val colors = AppTheme.colors

    Column(
        modifier = modifier
            .width(MENU_WIDTH)
            .appShadow(shadow = AppElevation.level3, shape = shape)
            .clip(shape)
            .background(colors.bgSurfaceRaised)
            .padding(vertical = AppSpace.s1),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
        content = items,
    )
}

@Composable
fun AppActionMenuItem(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    /** Деструктивное действие: красный текст и иконка. */
    danger: Boolean = false,
) {
    val colors = AppTheme.colors
    // A danger item colours the label with textDanger; other items use textPrimary.
    val labelColor = if (danger) colors.textDanger else colors.textPrimary

    Row(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = AppSize.touchMin)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = AppSpace.s4),
        horizontalArrangement = Arrangement.spacedBy(AppSpace.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null,
            modifier = Modifier.size(AppSize.iconMd),
            tint = if (danger) colors.textDanger else colors.iconPrimary,
        )
        Text(
            text = label,
            style = AppTheme.typography.bodyLg,
            color = labelColor,
            maxLines = 1,
        )
    }
}

@AppPreview
@Composable
private fun AppMessageActionsPreview() {
    // The preview shows a four-reaction bar with the "more" button above a menu with one normal
    // item and one danger item.
    AppPreview {
        Column(verticalArrangement = Arrangement.spacedBy(AppSpace.s4)) {
            AppReactionBar(
                reactions = listOf("👍", "❤", "😂", "😮"),
                onPick = {},
                onMore = {},
            )
            AppActionMenu {
                AppActionMenuItem(icon = AppCoreIcons.smile, label = "Ответить", onClick = {})
                AppActionMenuItem(icon = AppCoreIcons.smile, label = "Удалить", onClick = {}, danger = true)
            }
        }
    }
}
