/*
 * Draws the recordings screen from a RecordingsState and reports every user action as a
 * RecordingsIntent through one onIntent callback, keeping no state of its own. RecordingsScreen
 * stacks the searchable list and, while state.playing is non-null, a full-screen player dialog.
 * The list column puts a search top bar above a weighted slot whose body shows exactly one of:
 * loading skeletons, a failure message with retry, a no-match message, an empty message or a keyed
 * lazy list. Back presses, search toggles, row taps and the player's close button all come back as
 * intents, so the caller's next state decides what opens or closes.
 */
package ru.ralrenix.feature.recordings.impl.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.navigationevent.NavigationEventInfo
import androidx.navigationevent.compose.NavigationBackHandler
import androidx.navigationevent.compose.rememberNavigationEventState

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

import ru.ralrenix.core.ui.foundation.appTopInsetsPadding
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.ThemedSystemBars
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.film
import ru.ralrenix.core.ui.resources.x
import ru.ralrenix.core.ui.widget.feedback.AppEmptyState
import ru.ralrenix.core.ui.widget.feedback.AppSkeletonRow
import ru.ralrenix.core.ui.widget.search.AppSearchSwap
import ru.ralrenix.core.ui.widget.search.AppSearchTopBar
import ru.ralrenix.feature.recordings.impl.domain.model.Recording
import ru.ralrenix.feature.recordings.impl.presentation.player.RecordingPlayer
import ru.ralrenix.feature.recordings.impl.presentation.widget.RecordingRow

import ralrenix.feature.recordings.impl.generated.resources.Res
import ralrenix.feature.recordings.impl.generated.resources.recordings_empty
import ralrenix.feature.recordings.impl.generated.resources.recordings_empty_hint
import ralrenix.feature.recordings.impl.generated.resources.recordings_failed
import ralrenix.feature.recordings.impl.generated.resources.recordings_failed_hint
import ralrenix.feature.recordings.impl.generated.resources.recordings_nothing_found
import ralrenix.feature.recordings.impl.generated.resources.recordings_player_close
import ralrenix.feature.recordings.impl.generated.resources.recordings_retry
import ralrenix.feature.recordings.impl.generated.resources.recordings_search_back
import ralrenix.feature.recordings.impl.generated.resources.recordings_search_clear
import ralrenix.feature.recordings.impl.generated.resources.recordings_search_hint
import ralrenix.feature.recordings.impl.generated.resources.recordings_search_open
import ralrenix.feature.recordings.impl.generated.resources.recordings_title

/**
 * Placeholder rows drawn by Loading; the count is fixed and does not depend on how many recordings
 * later arrive.
 */
private const val SKELETON_ROWS = 6

/**
 * Recordings screen: a searchable list of recordings. While a recording is playing, an in-app
 * player is overlaid over the list.
 */
@AppPreview
@Composable
fun RecordingsScreen(
    state: RecordingsState = RecordingsState.fake(),
    onIntent: (RecordingsIntent) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    ThemedSystemBars()
    Box(
        modifier =
            modifier
                .fillMaxSize()
                .testTag("recordings_screen"),
        contentAlignment = Alignment.TopStart,
    ) {
        // The list is composed first so the player, composed after it in the same Box, sits above
        // it.
        RecordingsList(state, onIntent)
        // The dialog is shown only while playing is non-null; ClosePlayer removes it only if the
        // caller then clears playing in the state it passes back.
        state.playing?.let { playing ->
            PlayerOverlay(playing = playing, onClose = { onIntent(RecordingsIntent.ClosePlayer) })
        }
    }
}

/** Search top bar over the recordings body. */
@Composable
private fun RecordingsList(
    state: RecordingsState,
    onIntent: (RecordingsIntent) -> Unit,
) {
    // No navigation info is supplied, so the handler gets NavigationEventInfo.None and only
    // isBackEnabled changes between compositions.
    val backState = rememberNavigationEventState(currentInfo = NavigationEventInfo.None)
    // Back closes the search while it is open; otherwise it passes through.
    NavigationBackHandler(
        state = backState,
        isBackEnabled = state.searching,
        onBackCompleted = { onIntent(RecordingsIntent.SearchClosed) },
    )
    Column(
        modifier =
            Modifier
                .fillMaxSize()
                .background(AppTheme.colors.bgCanvas)
                .appTopInsetsPadding(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // The bar is fully controlled: typing, opening and closing only emit intents, and
        // searching and query change on screen only once the caller returns an updated state.
        AppSearchTopBar(
            title = stringResource(Res.string.recordings_title),
            searching = state.searching,
            query = state.query,
            onQueryChange = { onIntent(RecordingsIntent.QueryChanged(it)) },
            onOpenSearch = { onIntent(RecordingsIntent.SearchOpened) },
            onCloseSearch = { onIntent(RecordingsIntent.SearchClosed) },
            placeholder = stringResource(Res.string.recordings_search_hint),
            searchDescription = stringResource(Res.string.recordings_search_open),
            backDescription = stringResource(Res.string.recordings_search_back),
            clearDescription = stringResource(Res.string.recordings_search_clear),
            searchModifier = Modifier.testTag("recordings_search_open"),
            modifier = Modifier.testTag("recordings_search"),
            clearModifier = Modifier.testTag("recordings_search_clear"),
        )
        // weight(1f) gives the body all the height left under the top bar, so the body's
        // fillMaxSize fills that slot rather than the whole screen.
        AppSearchSwap(
            searching = state.searching,
            modifier = Modifier.weight(1f),
        ) {
            RecordingsBody(state = state, onIntent = onIntent)
        }
    }
}

/**
 * The recordings body — loading / failed / empty / the keyed list — hosted by [AppSearchSwap]
 * in a weighted slot. The loaded list carries the `recordings_list` test tag.
 */
@Composable
private fun RecordingsBody(
    state: RecordingsState,
    onIntent: (RecordingsIntent) -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        val items = state.items
        // Branch order decides ties. A refresh with items already present skips Loading and keeps
        // the list. Loading with no items wins even when failed is set. A failure with items
        // present still replaces the list. With no items, a query of "abc" gives nothing found,
        // while a query of "  " is blank and gives the plain empty message.
        when {
            state.isLoading && items.isEmpty() -> Loading()
            state.failed ->
                Message(
                    title = Res.string.recordings_failed,
                    hint = Res.string.recordings_failed_hint,
                    testTag = "recordings_failed",
                    onRetry = { onIntent(RecordingsIntent.Refresh) },
                )
            // A query matching nothing gets its own message, with no hint and no retry.
            items.isEmpty() && state.query.isNotBlank() ->
                Message(
                    title = Res.string.recordings_nothing_found,
                    hint = null,
                    testTag = "recordings_empty",
                    onRetry = null,
                )
            // This branch is reached only when nothing is loading, nothing failed and the query is
            // blank.
            items.isEmpty() ->
                Message(
                    title = Res.string.recordings_empty,
                    hint = Res.string.recordings_empty_hint,
                    testTag = "recordings_empty",
                    onRetry = null,
                )
            else -> {
                LazyColumn(modifier = Modifier.fillMaxSize().testTag("recordings_list")) {
                    // Keys tie each row's composition to its recording id across reorders.
                    // LazyColumn rejects duplicate keys, so ids in state.items must be unique.
                    items(
                        items = state.items,
                        key = { it.id },
                    ) { recording ->
                        RecordingItemContent(
                            recording = recording,
                            onIntent = onIntent,
                        )
                    }
                }
            }
        }
    }
}

/** One recording row; a tap opens it by id. */
@Composable
private fun RecordingItemContent(
    recording: Recording,
    onIntent: (RecordingsIntent) -> Unit,
) {
    // The row passes only the id; turning it into a Playback is left to whoever handles Open.
    RecordingRow(recording = recording, onClick = { onIntent(RecordingsIntent.Open(recording.id)) })
}

/** The in-app player, shown in a full-screen dialog over the list. */
@Composable
private fun PlayerOverlay(
    playing: Playback,
    onClose: () -> Unit,
) {
    // onDismissRequest is also onClose, so a system back press or an outside tap sends the same
    // ClosePlayer intent as the button. With usePlatformDefaultWidth off, the content can span the
    // full window width instead of the platform's default dialog width.
    Dialog(
        onDismissRequest = onClose,
        properties =
            DialogProperties(
                usePlatformDefaultWidth = false,
            ),
    ) {
        PlayerSurface(playing = playing, onClose = onClose)
    }
}

/** The player filling the dialog, with a round close button in the top-start corner. */
@Composable
private fun PlayerSurface(
    playing: Playback,
    onClose: () -> Unit,
) {
    Box(
        modifier =
            Modifier
                .fillMaxSize()
                .background(AppTheme.callColors.bg)
                .testTag("recordings_player"),
        contentAlignment = Alignment.TopStart,
    ) {
        // The player is drawn first and fills the box, so the close button composed after it stays
        // on top.
        RecordingPlayer(
            url = playing.url,
            token = playing.token,
            modifier = Modifier.fillMaxSize(),
        )
        // Modifier order matters here: padding comes before size, so the margin sits outside the
        // touchMin square. clip comes before background and clickable, so both the fill and the
        // press ripple are round.
        Box(
            modifier =
                Modifier
                    .padding(AppSpace.s3)
                    .size(AppSize.touchMin)
                    .clip(CircleShape)
                    .background(AppTheme.callColors.controlBg)
                    .clickable(role = Role.Button, onClick = onClose)
                    .testTag("recordings_player_close"),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = AppCoreIcons.x,
                contentDescription = stringResource(Res.string.recordings_player_close),
                modifier = Modifier.size(AppSize.iconMd),
                tint = AppTheme.callColors.controlIcon,
            )
        }
    }
}

/** Loading = [SKELETON_ROWS] [AppSkeletonRow]s. */
@Composable
private fun Loading() {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        repeat(SKELETON_ROWS) {
            AppSkeletonRow(thumb = true)
        }
    }
}

/** Loading-failed / empty = a centred [AppEmptyState] spanning the content area. */
@Composable
private fun Message(
    title: StringResource,
    hint: StringResource?,
    testTag: String,
    onRetry: (() -> Unit)?,
) {
    // The test tag sits on the full-size box, so failure and emptiness can be told apart. The
    // no-match and empty messages share "recordings_empty".
    Box(
        modifier = Modifier.fillMaxSize().testTag(testTag),
        contentAlignment = Alignment.Center,
    ) {
        // The action label is computed only when onRetry is non-null, so the label and its handler
        // are either both present or both null.
        AppEmptyState(
            title = stringResource(title),
            description = hint?.let { stringResource(it) },
            icon = AppCoreIcons.film,
            action = onRetry?.let { stringResource(Res.string.recordings_retry) },
            onAction = onRetry,
        )
    }
}
