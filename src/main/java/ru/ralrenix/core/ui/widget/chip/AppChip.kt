package ru.ralrenix.core.ui.widget.chip

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.unit.dp
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme

/**
 * This is the visual minimum only. The touch target can be taller because the Material minimum
 * interactive size is applied outside it.
 */
private val CHIP_HEIGHT = 36.dp
private val BORDER_WIDTH = 1.dp

/**
 * AppChip — pill item of a horizontal selection row (CircleShape, 36dp minimum height).
 *
 * The chip is a tap target, so this is a plain clickable + semantics box.
 * Selection reads from two cues at once — box fill and border:
 *  - Selected — accentSubtle fill, accentDefault border, textAccent text.
 *  - Unselected — transparent fill, borderDefault outline, textSecondary text.
 *
 * semantics { selected = selected } carries the same state to accessibility services.
 *
 * The label is a single line styled with AppTheme.typography.labelMd.
 *
 * There is no disabled state.
 *
 * API:
 *  - text: String — chip label.
 *  - selected: Boolean — drives the fill/border/text-color palette described above.
 *  - onClick: () -> Unit — invoked on tap.
 *  - modifier: Modifier — layout override applied at the outer container; default Modifier.
 */
@Composable
public fun AppChip(
    text: String,
    selected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // All three colors switch on the same flag, so fill, border and text always change together.
    val colors = AppTheme.colors
    val bgColor = if (selected) colors.accentSubtle else Color.Transparent
    val borderColor = if (selected) colors.accentDefault else colors.borderDefault
    val textColor = if (selected) colors.textAccent else colors.textSecondary

    // Modifier order matters here. minimumInteractiveComponentSize comes first, so the touch area
    // can grow past the pill without enlarging it. clip comes before background and clickable, so
    // the fill and ripple stay inside the pill. border follows background, so it is drawn over the
    // fill. padding comes last, so the whole pill still takes taps.
    Box(
        modifier = modifier
            .minimumInteractiveComponentSize()
            .defaultMinSize(minHeight = CHIP_HEIGHT)
            .clip(CircleShape)
            .background(bgColor)
            .border(BORDER_WIDTH, borderColor, CircleShape)
            .clickable(
                role = Role.Tab,
                onClick = onClick,
            )
            .semantics { this.selected = selected }
            .padding(horizontal = ChipTokens.paddingX),
        contentAlignment = Alignment.Center,
    ) {
        // No overflow is set, so a label too long for the width is clipped, not wrapped.
        Text(
            text = text,
            color = textColor,
            maxLines = 1,
            style = AppTheme.typography.labelMd,
        )
    }
}

@AppPreview
@Composable
private fun AppChipPreview() = AppPreview {
    Row(
        modifier = Modifier
            .background(AppTheme.colors.bgCanvas)
            .padding(16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        AppChip(text = "Learning", selected = true, onClick = {})
        AppChip(text = "Travel", selected = false, onClick = {})
        AppChip(text = "Summer 2025", selected = true, onClick = {})
        AppChip(text = "Vlog", selected = false, onClick = {})
    }
}
