/*
 * Draws one full-width info row: a decorative icon next to a one-line label stacked above a value,
 * with colors and text styles taken from AppTheme. The row is clickable only when onClick is
 * given, and valueModifier applies to the value text alone. A private preview shows a clickable
 * row inside AppPreview.
 */
package ru.ralrenix.core.ui.widget.list

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace

/**
 * Minimum row height, not a fixed one.
 */
private val ROW_HEIGHT = 62.dp

@Composable
fun AppInfoRow(
    icon: ImageVector,
    label: String,
    value: String,
    modifier: Modifier = Modifier,
    onClick: (() -> Unit)? = null,
    valueModifier: Modifier = Modifier,
) {
    val colors = AppTheme.colors
    // With a null onClick, the plain Modifier adds nothing, so the row gets no click handling or
    // ripple.
    val clickableModifier = if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier

    // Clickable comes before padding, so the touch area and ripple cover the whole padded row, not
    // just its content.
    Row(
        modifier = modifier
            .fillMaxWidth()
            // defaultMinSize: растёт, если содержимое выше 62dp (большой шрифт, длинная подпись)
            .defaultMinSize(minHeight = ROW_HEIGHT)
            .then(clickableModifier)
            .padding(horizontal = AppSpace.s4, vertical = AppSpace.s2),
        horizontalArrangement = Arrangement.spacedBy(AppSpace.s4),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = null, // декоративная: смысл дублирует текстовая подпись рядом
            modifier = Modifier.size(AppSize.iconMd),
            tint = colors.iconSecondary,
        )
        // Weight 1f gives the text column all the width left after the icon and spacing, so long
        // text wraps instead of pushing past the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = label,
                color = colors.textSecondary, // подпись тише значения
                maxLines = 1,
                style = AppTheme.typography.caption,
            )
            // The value has no maxLines, so long values wrap and make the row taller than 62dp.
            Text(
                text = value,
                modifier = valueModifier,
                color = colors.textPrimary,
                style = AppTheme.typography.bodyLg,
            )
        }
    }
}

@AppPreview
@Composable
private fun AppInfoRowPreview() {
    AppPreview {
        // An empty onClick makes the preview show the clickable version.
        AppInfoRow(
            icon = Icons.Outlined.Person,
            label = "Профиль",
            value = "Анна",
            onClick = {},
        )
    }
}
