package ru.ralrenix.feature.conference.call.impl.presentation.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import ru.ralrenix.feature.conference.call.impl.presentation.layout.CallLayoutArrangement

/**
 * Speaker layout: a large stage across the top takes the remaining height; the strip tiles
 * run along a thin row beneath it, and hidden participants are summarised by a single
 * tappable "+N" tile. The row always has four equal slots (placeholders pad the back of a
 * short row) so tiles keep the same width however many there are.
 * The stage itself renders via [stageContent].
 */
@Composable
fun SpeakerStage(
    arrangement: CallLayoutArrangement.Speaker,
    onOpenRoster: () -> Unit,
    modifier: Modifier = Modifier,
    stageContent: @Composable (Modifier) -> Unit,
) {
    Column(
        modifier = modifier.testTag("conference_call_stage_speaker"),
        verticalArrangement = Arrangement.spacedBy(8.dp),
        horizontalAlignment = Alignment.Start,
    ) {
        // Stage takes the remaining height.
        stageContent(Modifier.weight(1f).fillMaxWidth())
        // With no strip tiles and nothing hidden the row is skipped, so the stage gets the full
        // height.
        if (arrangement.strip.isNotEmpty() || arrangement.hidden > 0) {
            Row(
                Modifier.fillMaxWidth().height(CALL_STRIP_HEIGHT),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.Top,
            ) {
                arrangement.strip.forEach { tile ->
                    CallTile(
                        tile = tile,
                        size = CallTileSize.STRIP,
                        modifier = Modifier.weight(1f).fillMaxSize(),
                    )
                }
                if (arrangement.hidden > 0) {
                    OverflowTile(
                        hidden = arrangement.hidden,
                        onClick = onOpenRoster,
                        modifier = Modifier.weight(1f).fillMaxSize(),
                    )
                }
                // Slots taken so far: strip tiles plus one for the overflow tile. Example: 2 strip
                // tiles and 5 hidden give used = 3, leaving one placeholder.
                val used = arrangement.strip.size + (if (arrangement.hidden > 0) 1 else 0)
                // repeat with a zero or negative count runs no times, so a row with more than four
                // entries gets no padding and its tiles share the width.
                repeat(CallLayoutArrangement.STRIP_SLOTS - used) {
                    // Empty weighted boxes reserve width so real tiles stay a quarter of the row.
                    Box(Modifier.weight(1f))
                }
            }
        }
    }
}
