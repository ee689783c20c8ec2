package ru.ralrenix.feature.conference.call.impl.presentation.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.flow.collectLatest

import kotlin.time.Clock

import org.jetbrains.compose.resources.stringResource

import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.feature.conference.call.impl.presentation.CallTileUi
import ru.ralrenix.feature.conference.call.impl.presentation.layout.CallLayoutArrangement
import ru.ralrenix.feature.conference.call.impl.presentation.layout.GalleryPageFollowRule

import ralrenix.feature.conference.call.impl.generated.resources.Res
import ralrenix.feature.conference.call.impl.generated.resources.call_gallery_page

/**
 * Diameter of each page dot.
 */
private val DOT_SIDE: Dp = 8.dp

/** Space between two tiles in a page, both across and down. */
private val TILE_GAP: Dp = 8.dp

/** Horizontal space between two page dots. */
private val DOT_GAP: Dp = AppSpace.s1Half

@Composable
fun GalleryStage(
    arrangement: CallLayoutArrangement.Gallery,
    modifier: Modifier = Modifier,
) {
    // Kept at least 1 so the pager still has one page when the arrangement has none.
    val pageCount = arrangement.pages.size.coerceAtLeast(1)
    val pagerState = rememberPagerState(pageCount = { pageCount })

    // Timestamp of the user's last swipe, if any. The follow rule compares
    // it to "now" to decide whether to auto-advance to the speaker's page.
    var lastSwipeAtMillis by remember { mutableStateOf<Long?>(null) }

    LaunchedEffect(pagerState) {
        // collectLatest keeps this running for the pager's lifetime. Only the start of a drag
        // counts as a swipe, not its end or cancel.
        pagerState.interactionSource.interactions.collectLatest { interaction ->
            if (interaction is DragInteraction.Start) {
                lastSwipeAtMillis = Clock.System.now().toEpochMilliseconds()
            }
        }
    }

    // When the active speaker lands on a different page, advance to that
    // page, unless the follow rule says the user's last swipe should win.
    val speakerPage = arrangement.speakerPage
    // Restarts only when the speaker page or page count changes. lastSwipeAtMillis is read here,
    // not keyed, so a swipe alone never triggers a scroll.
    LaunchedEffect(speakerPage, pageCount) {
        // Guards against a speaker page past the end while pages are changing. Because pageCount
        // is at least 1, page 0 passes even with no pages.
        if (speakerPage != null && speakerPage < pageCount) {
            val now = Clock.System.now().toEpochMilliseconds()
            val follow = GalleryPageFollowRule.shouldFollow(lastSwipeAtMillis, now)
            if (follow && speakerPage != pagerState.currentPage) {
                pagerState.animateScrollToPage(speakerPage)
            }
        }
    }

    Column(
        modifier = modifier.testTag("conference_call_stage_gallery"),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth(),
            pageSpacing = TILE_GAP,
        ) { pageIndex ->
            val firstPage = arrangement.pages.firstOrNull() ?: emptyList()
            // Every page takes its grid from page 0, so a shorter last page keeps the same tile
            // size. For example, 5 tiles on page 0 with 3 columns gives rows = (5 + 2) / 3 = 2.
            val columns = arrangement.columnsOn(0).coerceAtLeast(1)
            GalleryPage(
                tiles = arrangement.pages.getOrElse(pageIndex) { emptyList() },
                columns = columns,
                rows = ((firstPage.size + columns - 1) / columns).coerceAtLeast(1),
            )
        }

        // A single page shows no counter.
        if (pageCount > 1) {
            PageCounter(
                page = pagerState.currentPage + 1,
                total = pageCount,
                modifier = Modifier.padding(top = 8.dp),
            )
        }
    }
}

/**
 * One gallery page: a fixed `columns x rows` grid, every tile the same
 * size. The cell size is the live maxWidth / maxHeight minus the gaps,
 * split evenly over the columns and rows.
 */
@Composable
private fun GalleryPage(
    tiles: List<CallTileUi>,
    columns: Int,
    rows: Int,
) {
    BoxWithConstraints(Modifier.fillMaxSize()) {
        val rawCellWidth = maxWidth
        val rawCellHeight = maxHeight
        // Gaps come off before splitting. For example, 400dp wide with 3 columns gives (400 - 2 *
        // 8) / 3 = 128dp per cell. The column and row counts must be at least 1, or this divides
        // by zero.
        val cellWidth: Dp = (rawCellWidth - TILE_GAP * (columns - 1)) / columns
        val cellHeight: Dp = (rawCellHeight - TILE_GAP * (rows - 1)) / rows

        // Render the page as nested rows of tiles, with TILE_GAP between
        // both neighbours and rows.
        Column(
            verticalArrangement = Arrangement.spacedBy(TILE_GAP),
            horizontalAlignment = Alignment.Start,
        ) {
            // A tile list longer than columns x rows still renders, but its extra rows fall
            // outside the computed cell height.
            tiles.chunked(columns).forEach { chunk ->
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(
                        TILE_GAP,
                        Alignment.CenterHorizontally,
                    ),
                    verticalAlignment = Alignment.Top,
                ) {
                    // With CenterHorizontally, a last row with fewer tiles is centred rather than
                    // left-aligned.
                    chunk.forEach { tile ->
                        CallTile(
                            tile = tile,
                            size = CallTileSize.GRID,
                            modifier = Modifier.size(width = cellWidth, height = cellHeight),
                        )
                    }
                }
            }
        }
    }
}

/**
 * Page counter: one dot per page, the current page in `text` and the rest
 * in `textSecondary`, separated by a small gap. The whole row is described
 * to accessibility services as a single "page of total" label.
 */
@Composable
private fun PageCounter(
    page: Int,
    total: Int,
    modifier: Modifier = Modifier,
) {
    // page is 1-based here, matching the label the user hears.
    val a11y = stringResource(Res.string.call_gallery_page, page, total)
    Row(
        modifier = modifier
            .semantics(mergeDescendants = true) { contentDescription = a11y }
            .testTag("conference_call_gallery_pages"),
        horizontalArrangement = Arrangement.spacedBy(DOT_GAP),
        verticalAlignment = Alignment.Top,
    ) {
        // Positions are 1-based to compare against the 1-based page.
        repeat(total) { index ->
            val position = index + 1
            Box(
                modifier = Modifier
                    .size(DOT_SIDE)
                    .background(
                        color = if (position == page) {
                            AppTheme.callColors.text
                        } else {
                            AppTheme.callColors.textSecondary
                        },
                        shape = CircleShape,
                    ),
            )
        }
    }
}
