/*
 * A bottom navigation bar. AppBottomNav paints a surface-coloured column padded by the
 * navigation-bar insets, with a hairline divider above a fixed-height row, and the caller fills
 * that row through a RowScope lambda. AppNavItem is meant to be called inside that lambda: it
 * shows an icon in a pill indicator, an optional count badge or dot, and a one-line label.
 * Selection is passed in by the caller, and clicks are forwarded to onClick, so the item keeps no
 * state of its own apart from its interaction source.
 */
package ru.ralrenix.core.ui.widget.bar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.widget.badge.AppBadge
import ru.ralrenix.core.ui.widget.badge.AppBadgeDot
import androidx.compose.foundation.layout.navigationBars
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.film
import ru.ralrenix.core.ui.resources.search
import ru.ralrenix.core.ui.resources.wifiOff
import ru.ralrenix.core.ui.resources.settings

/**
 * Sizes used only here. The indicator is 56 by 32 dp, and clipping it to CircleShape fully rounds
 * the short sides into a pill.
 */
private val HAIRLINE = 1.dp
private val INDICATOR_WIDTH = 56.dp
private val INDICATOR_HEIGHT = 32.dp
private val BADGE_OFFSET_X = 4.dp
private val BADGE_OFFSET_Y = 4.dp
private val DOT_INSET = 8.dp

@Composable
fun AppBottomNav(
    modifier: Modifier = Modifier,
    items: @Composable RowScope.() -> Unit,
) {
    // The background comes before windowInsetsPadding, so the surface colour extends under the
    // system navigation bar while the divider and row sit above it.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .background(AppTheme.colors.bgSurface)
            .windowInsetsPadding(WindowInsets.navigationBars),
    ) {
        HorizontalDivider(thickness = HAIRLINE, color = AppTheme.colors.borderDefault)
        // The divider takes part of the bar height, so the row gets the rest.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .height(AppSize.bottomNav - HAIRLINE),
            verticalAlignment = Alignment.CenterVertically,
            content = items,
        )
    }
}

/**
 * An extension on RowScope because weight(1f) exists only there. Every item gets an equal share of
 * the bar, so with four items each takes a quarter of the width.
 */
@Composable
fun RowScope.AppNavItem(
    icon: ImageVector,
    label: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    badgeCount: Int = 0,
    dot: Boolean = false,
) {
    val colors = AppTheme.colors
    // indication = null turns off the ripple, which leaves the indicator colour as the only visual
    // sign of selection. Role.Tab and the selected semantics let accessibility services announce
    // the item as a tab and say whether it is selected. defaultMinSize keeps the tap target at
    // least touchMin tall.
    Column(
        modifier = modifier
            .weight(1f)
            .defaultMinSize(minHeight = AppSize.touchMin)
            .clickable(
                interactionSource = remember { MutableInteractionSource() },
                indication = null,
                role = Role.Tab,
                onClick = onClick,
            )
            .semantics { this.selected = selected },
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(AppSpace.s1),
    ) {
        Box {
            Box(
                modifier = Modifier
                    .size(INDICATOR_WIDTH, INDICATOR_HEIGHT)
                    .clip(CircleShape)
                    .background(if (selected) BottomNavTokens.indicator(colors) else Color.Transparent),
                contentAlignment = Alignment.Center,
            ) {
                // The icon has no description because the clickable column merges its children's
                // semantics, so the label text below is what gets read out.
                Icon(
                    imageVector = icon,
                    contentDescription = null,
                    modifier = Modifier.size(AppSize.iconLg),
                    tint = if (selected) BottomNavTokens.active(colors) else BottomNavTokens.inactive(colors),
                )
            }
            // A count takes priority over the dot. For example, badgeCount = 3 with dot = true
            // shows only the count badge. A count of zero or less falls back to the dot, if dot is
            // set.
            if (badgeCount > 0) {
                // The badge is pushed 4 dp right and 4 dp up, so it sits outside the indicator's
                // top-end corner. The dot below is instead moved 8 dp left and 8 dp down, so it
                // sits inside that corner.
                AppBadge(
                    count = badgeCount,
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = BADGE_OFFSET_X, y = -BADGE_OFFSET_Y),
                )
            } else if (dot) {
                AppBadgeDot(
                    modifier = Modifier
                        .align(Alignment.TopEnd)
                        .offset(x = -DOT_INSET, y = DOT_INSET),
                )
            }
        }
        // The label fills the item width, so a long label is cut off with an ellipsis on one line
        // rather than widening the item.
        Text(
            text = label,
            modifier = Modifier.fillMaxWidth(),
            color = if (selected) colors.textPrimary else colors.textSecondary,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = AppTheme.typography.labelSm,
        )
    }
}

@AppPreview
@Composable
private fun AppBottomNavPreview() {
    // The preview shows the first item selected and the third carrying a dot.
    AppPreview {
        AppBottomNav {
            AppNavItem(icon = AppCoreIcons.film, label = "Торрент", selected = true, onClick = {})
            AppNavItem(icon = AppCoreIcons.search, label = "Поиск", selected = false, onClick = {})
            AppNavItem(icon = AppCoreIcons.wifiOff, label = "Офлайн", selected = false, onClick = {}, dot = true)
            AppNavItem(icon = AppCoreIcons.settings, label = "Настройки", selected = false, onClick = {})
        }
    }
}
