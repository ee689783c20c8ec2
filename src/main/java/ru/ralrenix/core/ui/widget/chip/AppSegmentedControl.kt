/*
 * Draws a one-row segmented switch: a rounded track in the subtle background with one equal-width,
 * full-height cell per label. The cell whose index equals selectedIndex gets the surface fill and
 * primary text. The control keeps no state of its own. A tap only reports the index through
 * onSelect, so the caller must pass the new index back as selectedIndex for the highlight to move.
 * An out-of-range selectedIndex leaves every cell plain, and an empty list draws just the track.
 */
package ru.ralrenix.core.ui.widget.chip

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppRadius
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace

/**
 * The height includes the track padding on both sides, so each segment is 44 - 2 * 4 = 36 dp tall.
 */
private val TRACK_HEIGHT = 44.dp
private val TRACK_PADDING = 4.dp

/**
 * Сегментированный контролл. Сегменты делят ширину контейнера поровну (`weight(1f)`).
 * Активный сегмент — `bg.surface`; остальные — прозрачные.
 * Переключение моментальное, без анимаций.
 */
@Composable
fun AppSegmentedControl(
    segments: List<String>,
    selectedIndex: Int,
    onSelect: (Int) -> Unit,
    modifier: Modifier = Modifier,
) {
    val colors = AppTheme.colors
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(TRACK_HEIGHT)
            .clip(RoundedCornerShape(AppRadius.md))
            .background(colors.bgSubtle)
            .padding(TRACK_PADDING),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top, // сегменты во всю высоту трека за вычетом padding
    ) {
        // Each label becomes one cell with weight(1f), so three labels each take a third of the
        // width left after padding. Cells are matched to selection by index, so duplicate labels
        // still select separately.
        segments.forEachIndexed { index, label ->
            val isSelected = index == selectedIndex
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(AppRadius.sm))
                    .background(
                        if (isSelected) colors.bgSurface else Color.Transparent,
                    )
                    .clickable(role = Role.Tab) { onSelect(index) }
                    .semantics { selected = isSelected }
                    .padding(horizontal = AppSpace.s1, vertical = 0.dp),
                contentAlignment = Alignment.Center,
            ) {
                // One line with an ellipsis keeps long labels inside the fixed-height cell.
                Text(
                    text = label,
                    color = if (isSelected) colors.textPrimary else colors.textSecondary,
                    style = AppTheme.typography.labelMd,
                    textAlign = TextAlign.Center,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
            }
        }
    }
}

@AppPreview
@Composable
private fun AppSegmentedControlPreview() {
    AppPreview {
        AppSegmentedControl(
            segments = listOf("One", "Two", "Three"),
            selectedIndex = 0,
            onSelect = {},
        )
    }
}
