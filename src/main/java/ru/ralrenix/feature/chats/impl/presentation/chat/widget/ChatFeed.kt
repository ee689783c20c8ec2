package ru.ralrenix.feature.chats.impl.presentation.chat.widget

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

import org.jetbrains.compose.resources.stringResource

import ru.ralrenix.core.common.Log
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.MessageSquare
import ru.ralrenix.core.ui.widget.button.AppButton
import ru.ralrenix.core.ui.widget.button.AppButtonSize
import ru.ralrenix.core.ui.widget.button.AppButtonStyle
import ru.ralrenix.core.ui.widget.chat.AppDateChip
import ru.ralrenix.core.ui.widget.chat.AppNewMessagesLine
import ru.ralrenix.core.ui.widget.chat.AppNewMessagesPill
import ru.ralrenix.core.ui.widget.feedback.AppEmptyState
import ru.ralrenix.feature.chats.api.model.ChatMessage
import ru.ralrenix.feature.chats.impl.presentation.chat.ChatFeedItem
import ru.ralrenix.feature.chats.impl.presentation.chat.ChatIntent
import ru.ralrenix.feature.chats.impl.presentation.chat.ChatState
import ru.ralrenix.feature.chats.impl.presentation.chat.belowFoldCount
import ru.ralrenix.feature.chats.impl.presentation.chat.pinnedDayLabel
import ru.ralrenix.feature.chats.impl.presentation.chat.shouldFollowEnd
import ru.ralrenix.feature.chats.impl.presentation.chat.unseenCount

import ralrenix.feature.chats.impl.generated.resources.Res
import ralrenix.feature.chats.impl.generated.resources.chat_empty
import ralrenix.feature.chats.impl.generated.resources.chat_empty_hint
import ralrenix.feature.chats.impl.generated.resources.chat_load_gap
import ralrenix.feature.chats.impl.generated.resources.chat_load_older
import ralrenix.feature.chats.impl.generated.resources.chat_new_messages
import ralrenix.feature.chats.impl.generated.resources.chats_preview_call
import ralrenix.feature.chats.impl.generated.resources.chats_preview_joined
import ralrenix.feature.chats.impl.generated.resources.chats_preview_left

/**
 * The chat feed.
 *
 *  - opens at the NEW MESSAGES line, held [LINE_FROM_TOP] below the viewport top,
 *    or at the last row when there is no line,
 *  - follows the end via [shouldFollowEnd] while the reader rests there,
 *  - shows the day of the top row in a pinned chip while scrolling — [pinnedDayLabel],
 *  - requests older history when the reader reaches the top,
 *  - shows a floating "New messages" pill with a count — [unseenCount] or
 *    [belowFoldCount] as a fallback.
 */
@Composable
fun ChatFeed(
    state: ChatState,
    onIntent: (ChatIntent) -> Unit,
    modifier: Modifier = Modifier,
    typingLine: @Composable () -> Unit = {},
) {
    // Returns before any list state exists, so the first non-empty composition still opens at
    // openingIndex.
    if (state.isEmpty) {
        Box(
            modifier = modifier
                .fillMaxWidth()
                .testTag("chat_empty"),
            contentAlignment = Alignment.Center,
        ) {
            AppEmptyState(
                title = stringResource(Res.string.chat_empty),
                description = stringResource(Res.string.chat_empty_hint),
                icon = AppCoreIcons.MessageSquare,
            )
        }
        return
    }

    // The list must not be built before the opening is settled, because rememberLazyListState
    // reads initialFirstVisibleItemIndex only on first composition, and a later openingIndex would
    // be ignored.
    if (!state.openingSettled) {
        Box(modifier = modifier.fillMaxWidth())
        return
    }

    val openingIndex = state.openingIndex
    val listState = rememberLazyListState(initialFirstVisibleItemIndex = openingIndex)

    // The distance from the top edge of the viewport to the NEW MESSAGES line, in px.
    val leadingPx = with(LocalDensity.current) { LINE_FROM_TOP.roundToPx() }

    // Runs once per list state: places the opening row under the NEW MESSAGES line.
    remember(listState) {
        val hasLine = state.items.any { it is ChatFeedItem.NewMessages }
        Log.d(
            TAG,
            "opened: unread=${state.unreadAtOpen} items=${state.items.size} " +
                "opening=$openingIndex line=$hasLine",
        )
        // Without a line, the initial index already lands on the last row, so no offset scroll is
        // needed.
        if (hasLine) {
            listState.requestScrollToItem(
                index = openingIndex,
                // Negative: the first unread row starts this far below the viewport top.
                scrollOffset = -leadingPx,
            )
        }
    }

    val scope = rememberCoroutineScope()

    // Stays false until the first layout is recorded; the tail and keyboard effects wait for it.
    var opened by remember { mutableStateOf(false) }
    // Rows below the fold when the list last came to rest.
    var rowsBelowFoldAtRest by remember { mutableStateOf(0) }
    // Set by a drag and cleared once the drag's resting position is recorded.
    var draggedSinceRest by remember { mutableStateOf(false) }
    // Whether the reader has dragged the list at all.
    var readerMoved by remember { mutableStateOf(false) }
    // Whether newer rows arrived below while the reader was away from the end.
    var newestUnseen by remember { mutableStateOf(false) }
    // Tail key seen by the previous run of the tail effect; null before the first run.
    var previousLastKey by remember { mutableStateOf<String?>(null) }
    // Key of the last row counted as seen; rows after it are unseen.
    var seenUpToKey by remember { mutableStateOf<String?>(null) }
    // True while scrolling and for PINNED_DAY_LINGER_MILLIS after; drives the pinned chip.
    var recentlyScrolled by remember { mutableStateOf(false) }

    // Keeps the pinned day shown for a while after scrolling stops.
    LaunchedEffect(listState) {
        // With collectLatest, a scroll that restarts during the delay cancels the pending reset,
        // so the chip stays up until scrolling has been still for the full linger time.
        snapshotFlow { listState.isScrollInProgress }.collectLatest { inProgress ->
            if (inProgress) {
                recentlyScrolled = true
            } else {
                delay(PINNED_DAY_LINGER_MILLIS)
                recentlyScrolled = false
            }
        }
    }

    val rowsBelowFold by remember {
        derivedStateOf {
            val info = listState.layoutInfo
            val last = info.visibleItemsInfo.lastOrNull()
            // With totalItemsCount 20 and the last visible index 15, this gives 4. No visible rows
            // gives 0.
            if (last == null) 0 else (info.totalItemsCount - 1 - last.index).coerceAtLeast(0)
        }
    }

    // Tracks drags and records the resting position after a drag.
    LaunchedEffect(listState) {
        // Collecting interactions never completes, so it runs in its own child coroutine;
        // collected inline, the resting-position collector below would never start.
        launch {
            listState.interactionSource.interactions.collect { interaction ->
                if (interaction is DragInteraction.Start) {
                    draggedSinceRest = true
                    readerMoved = true
                }
            }
        }
        snapshotFlow { listState.isScrollInProgress }.collect { inProgress ->
            if (inProgress) return@collect
            // Only a reader's drag updates the resting position. Programmatic scrolls, such as
            // following the end or the opening request, also toggle isScrollInProgress but leave
            // rowsBelowFoldAtRest alone.
            if (draggedSinceRest) {
                rowsBelowFoldAtRest = rowsBelowFold
                draggedSinceRest = false
            }
            // Reaching the end by any scroll, including the pill or following, clears the pill.
            if (rowsBelowFold == 0) newestUnseen = false
        }
    }

    // ── React to changes of the items tail ───────────────────────────────────
    val tailKey = state.items.lastOrNull()?.key
    val tailSize = state.items.size
    LaunchedEffect(tailKey, tailSize) {
        if (state.items.isEmpty()) return@LaunchedEffect
        // The tail before this change.
        val previousTail = previousLastKey
        // Updated before any early return, so every run compares against the tail of the previous
        // run, including the first one.
        previousLastKey = state.items.last().key

        // First run: record the resting position once rows are laid out.
        if (!opened) {
            // Suspends until the first layout has visible rows. Reading layoutInfo before that
            // would yield no rows and a resting count of 0.
            val info = snapshotFlow { listState.layoutInfo.visibleItemsInfo }.first { it.isNotEmpty() }
            rowsBelowFoldAtRest = (listState.layoutInfo.totalItemsCount - 1 -
                info.last().index).coerceAtLeast(0)
            // The first run only records the position; it never follows the end or raises the
            // pill.
            opened = true
            return@LaunchedEffect
        }

        if (shouldFollowEnd(rowsBelowFoldAtRest, state.endsWithOwnMessage)) {
            // The second call starts from where the first one stopped and covers any distance
            // still left to the last row.
            repeat(times = SETTLE_PASSES) { listState.animateScrollToItem(state.lastRowIndex) }
            newestUnseen = false
            return@LaunchedEffect
        }

        // The reader is away from the end: rows after the old tail are unseen.
        if (!newestUnseen) seenUpToKey = previousTail
        newestUnseen = true
    }

    // Brings the typing line into view when the reader is at the end.
    LaunchedEffect(state.typingInFeed) {
        // Uses the live count instead of the resting one, and false because a typing line is never
        // the reader's own message.
        if (state.typingInFeed && shouldFollowEnd(rowsBelowFold, false)) {
            listState.animateScrollToItem(state.lastRowIndex)
        }
    }

    // Keeps the end in view while the keyboard opens or closes.
    val bottomInsetPx = WindowInsets.ime.getBottom(LocalDensity.current)
    // scrollToItem without animation keeps up with every inset value while the keyboard moves. It
    // waits for the first layout.
    LaunchedEffect(bottomInsetPx) {
        if (!opened || state.items.isEmpty()) return@LaunchedEffect
        if (!shouldFollowEnd(rowsBelowFoldAtRest, state.endsWithOwnMessage)) return@LaunchedEffect
        listState.scrollToItem(state.lastRowIndex)
    }

    // Requests older history once the reader has moved and reached the top.
    val currentState by rememberUpdatedState(state)
    LaunchedEffect(listState, readerMoved) {
        snapshotFlow { listState.firstVisibleItemIndex }
            .collect { first ->
                if (readerMoved && first == 0 && (currentState.hasMore || currentState.hasGap) &&
                    !currentState.isLoadingOlder
                ) {
                    onIntent(ChatIntent.LoadOlderRequested)
                }
            }
    }

    Box(
        modifier = modifier.fillMaxWidth(),
        contentAlignment = Alignment.TopStart,
    ) {
        LazyColumn(
            modifier = Modifier
                .fillMaxWidth()
                .testTag("chat_feed"),
            state = listState,
            contentPadding = PaddingValues(horizontal = AppSpace.s4, vertical = AppSpace.s2),
        ) {
            // Always list index 0, which is the reason openingIndex and lastRowIndex are shifted
            // by one.
            item(key = "top") { FeedTop(state, onIntent) }

            itemsIndexed(
                items = state.items,
                key = { _, item -> item.key },
            ) { index, _ ->
                FeedItemContent(state.items, index, onIntent, state)
            }

            if (state.typingInFeed) {
                // The typing line is the last row of the list.
                item(key = "typing") {
                    Box(modifier = Modifier.animateItem()) { typingLine() }
                }
            }
        }

        PinnedDay(
            listState = listState,
            items = state.items,
            moving = recentlyScrolled,
            modifier = Modifier.align(Alignment.TopCenter),
        )

        AnimatedVisibility(
            visible = newestUnseen,
            modifier = Modifier.align(Alignment.BottomCenter),
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            // Unseen rows after the seen border; otherwise the rows below the fold.
            val count = state.items.unseenCount(seenUpToKey).takeIf { it > 0 }
                ?: state.items.belowFoldCount(listState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0)
            AppNewMessagesPill(
                text = newMessagesLabel(count),
                onClick = {
                    scope.launch {
                        listState.animateScrollToItem(state.lastRowIndex)
                        // The scroll is programmatic and does not update the resting position, so
                        // the position is set here and following resumes.
                        rowsBelowFoldAtRest = 0
                        newestUnseen = false
                    }
                },
                modifier = Modifier
                    .padding(bottom = AppSpace.s3)
                    .testTag("chat_new_messages"),
            )
        }
    }
}

/**
 * The row to open at: the first row after the NEW MESSAGES line, or the last row.
 * Item indices are shifted by one for the "top" row.
 */
private val ChatState.openingIndex: Int
    get() {
        val line = items.indexOfFirst { it is ChatFeedItem.NewMessages }
        // The list index is shifted by one for the "top" row: a line at items index 4 gives 5.
        return if (line >= 0) line + 1 else lastRowIndex
    }

/** Index of the last list row, counting the "top" row and the typing line when shown. */
private val ChatState.lastRowIndex: Int
    get() = items.size + if (typingInFeed) 1 else 0

/** Whether the message at [index] is the last of a run from the same author. */
internal fun endsRun(items: List<ChatFeedItem>, index: Int): Boolean {
    // A row that is not a message, has no message, or is last in the list always ends a run.
    val here = items[index] as? ChatFeedItem.Message ?: return true
    val current = here.message ?: return true
    val below = items.getOrNull(index + 1) as? ChatFeedItem.Message ?: return true
    val next = below.message ?: return true
    // A run breaks when either side changes or, with the same side, when the author name differs.
    return next.isOwn != current.isOwn || next.authorName != current.authorName
}

/** One feed row: a message bubble, a day chip, a system line or the NEW MESSAGES line. */
@Composable
private fun FeedItemContent(
    items: List<ChatFeedItem>,
    index: Int,
    onIntent: (ChatIntent) -> Unit,
    state: ChatState,
) {
    when (val item = items[index]) {
        is ChatFeedItem.Message -> MessageBubble(
            message = item.message,
            onRetry = { onIntent(ChatIntent.RetryClicked(it)) },
            onHold = { onIntent(ChatIntent.MessageHeld(it)) },
            onReaction = { guid, emoji -> onIntent(ChatIntent.ReactionPicked(guid, emoji)) },
            onAttachment = { onIntent(ChatIntent.AttachmentClicked(it)) },
            tail = endsRun(items, index),
        )
        is ChatFeedItem.Day -> DaySeparator(item.label)
        is ChatFeedItem.Event -> EventLine(item.type)
        ChatFeedItem.NewMessages -> AppNewMessagesLine(
            text = stringResource(Res.string.chat_new_messages),
            modifier = Modifier.testTag("chat_new_messages_line"),
        )
    }
}

/** The row above the messages: a spinner while older history loads, or a button to load it. */
@Composable
private fun FeedTop(state: ChatState, onIntent: (ChatIntent) -> Unit) {
    if (state.isLoadingOlder) {
        Box(
            modifier = Modifier.fillMaxWidth().padding(AppSpace.s2),
            contentAlignment = Alignment.Center,
        ) {
            CircularProgressIndicator(
                modifier = Modifier.size(AppSize.iconMd),
                color = AppTheme.colors.accentDefault,
                strokeWidth = SPINNER_STROKE,
            )
        }
        return
    }
    // No button while topping up, so the reader cannot start a second load.
    if (state.isToppingUp) return
    // Nothing older and no gap: the real start of the chat.
    if (!state.hasMore && !state.hasGap) return
    val label = if (state.hasGap) Res.string.chat_load_gap else Res.string.chat_load_older
    Box(
        modifier = Modifier.fillMaxWidth().padding(vertical = AppSpace.s1),
        contentAlignment = Alignment.Center,
    ) {
        AppButton(
            text = stringResource(label),
            onClick = { onIntent(ChatIntent.LoadOlderRequested) },
            style = AppButtonStyle.Ghost,
            size = AppButtonSize.Sm,
            modifier = Modifier.testTag("chat_load_older"),
        )
    }
}

/**
 * Date chip pinned to the top edge, shown while the list is [moving].
 *
 * The last non-null label is kept so the chip keeps its text while fading out.
 */
@Composable
private fun PinnedDay(
    listState: LazyListState,
    items: List<ChatFeedItem>,
    moving: Boolean,
    modifier: Modifier = Modifier,
) {
    // Keyed on items so the label is recomputed for a new list. derivedStateOf recomposes the chip
    // only when the label itself changes.
    val label by remember(items) {
        derivedStateOf {
            pinnedDayLabel(items, listState.firstVisibleItemIndex, listState.firstVisibleItemScrollOffset)
        }
    }
    val held = remember { PinnedLabel() }
    label?.let(held::setText)

    AnimatedVisibility(
        visible = label != null && moving,
        modifier = modifier.padding(top = AppSpace.s2),
        enter = fadeIn(),
        exit = fadeOut(),
    ) {
        AppDateChip(text = held.text)
    }
}

/** The last day label shown in the pinned chip. */
private class PinnedLabel(initial: String = "") {
    private val held = mutableStateOf(initial)
    val text: String get() = held.value
    fun setText(value: String) { held.value = value }
}

/** A date chip between days. */
@Composable
internal fun DaySeparator(label: String, modifier: Modifier = Modifier) {
    Box(
        modifier = modifier.fillMaxWidth().padding(vertical = AppSpace.s3),
        contentAlignment = Alignment.Center,
    ) {
        AppDateChip(text = label)
    }
}

/** A centered system line: 2 is a call, 3 a join, any other type a leave. */
@Composable
internal fun EventLine(type: Int, modifier: Modifier = Modifier) {
    val text = when (type) {
        ChatMessage.TYPE_CALL -> stringResource(Res.string.chats_preview_call)
        ChatMessage.TYPE_JOIN -> stringResource(Res.string.chats_preview_joined)
        else -> stringResource(Res.string.chats_preview_left)
    }
    Box(
        modifier = modifier.fillMaxWidth().padding(vertical = AppSpace.s2),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text,
            style = AppTheme.typography.caption,
            color = AppTheme.colors.textSecondary,
        )
    }
}

/** Distance of the NEW MESSAGES line from the viewport top when the chat opens. */
private val LINE_FROM_TOP = 96.dp

/** Stroke width of the older-history spinner. */
private val SPINNER_STROKE = 2.dp

/** How long the pinned day stays after scrolling stops. */
private const val PINNED_DAY_LINGER_MILLIS = 1_500L

private const val SETTLE_PASSES = 2
private const val TAG = "ChatOpen"
private const val TYPING_KEY = "typing"
