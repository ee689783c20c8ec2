/*
 * Renders a pill-shaped chip showing a one-line label with a trailing X icon, where a tap anywhere
 * on the chip calls onRemove. Colors, sizes and spacing come from ChipInputTokens, resolved
 * against the current AppTheme colors. For accessibility the chip is merged into a single button
 * node described by a localized remove phrase that includes the label. A private preview shows it
 * with a sample label.
 */
package ru.ralrenix.core.ui.widget.chip

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import org.jetbrains.compose.resources.stringResource
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.X
import ralrenix.core.ui.widget.generated.resources.Res
import ralrenix.core.ui.widget.generated.resources.chip_remove

@Composable
public fun AppInputChip(
    text: String,
    onRemove: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AppTheme.colors
    // The label is passed as the format argument, so a chip with text "Kotlin" is described with
    // "Kotlin" inside the remove phrase.
    val removeAction = stringResource(Res.string.chip_remove, text)
    // Modifiers apply outside-in: the minimum touch size sits outermost, and clip comes before
    // background and clickable so the fill and ripple stay rounded. Padding comes last, so it
    // falls inside the tappable area.
    Row(
        modifier =
            modifier
                .minimumInteractiveComponentSize()
                .defaultMinSize(minHeight = ChipInputTokens.height)
                .clip(CircleShape)
                .background(ChipInputTokens.bg(colors))
                .clickable(role = Role.Button, onClick = onRemove)
                .semantics(mergeDescendants = true) {
                    // Merging makes the label and icon one focusable button for screen readers.
                    contentDescription = removeAction
                }.padding(start = ChipInputTokens.paddingStart, end = ChipInputTokens.paddingEnd),
        horizontalArrangement = Arrangement.spacedBy(ChipInputTokens.gap),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // One line with an ellipsis keeps the chip at its token height even for long labels.
        Text(
            text = text,
            style = AppTheme.typography.labelMd,
            color = ChipInputTokens.fg(colors),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Icon(
            imageVector = AppCoreIcons.X,
            // Decorative; the parent Row carries the content description.
            contentDescription = null,
            tint = ChipInputTokens.removeFg(colors),
            modifier = Modifier.size(ChipInputTokens.removeIcon),
        )
    }
}

@AppPreview
@Composable
private fun AppInputChipPreview() {
    AppPreview {
        AppInputChip(
            text = "Kotlin",
            onRemove = {},
        )
    }
}
