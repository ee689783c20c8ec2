/*
 * Renders the contacts screen from a ContactsState and reports the reader's actions back as
 * ContactsIntent values through onIntent, keeping no data of its own apart from list scroll
 * tracking. ContactsScreen lays out the private-group dialog, the search top bar, the notes and
 * stale banner, then gives the remaining height to ContactsTree. ContactsTree chooses between a
 * skeleton, EmptyState and a lazy list, and ContactTreeItem maps each row kind to its widget.
 * Callbacks are wrapped in remember keyed on onIntent, so the same lambda instances are reused
 * until a different onIntent arrives.
 */
package ru.ralrenix.feature.contacts.impl.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.interaction.DragInteraction
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.navigationevent.NavigationEventInfo
import androidx.navigationevent.compose.NavigationBackHandler
import androidx.navigationevent.compose.rememberNavigationEventState

import org.jetbrains.compose.resources.stringResource

import ru.ralrenix.core.ui.foundation.LocalAppChromeInsets
import ru.ralrenix.core.ui.foundation.appTopInsetsPadding
import ru.ralrenix.core.ui.foundation.motion.rememberDelayedFlag
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.ThemedSystemBars
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.Copy
import ru.ralrenix.core.ui.resources.Plus
import ru.ralrenix.core.ui.resources.Search
import ru.ralrenix.core.ui.resources.Users
import ru.ralrenix.core.ui.resources.WifiOff
import ru.ralrenix.core.ui.widget.button.AppIconButton
import ru.ralrenix.core.ui.widget.feedback.AppBanner
import ru.ralrenix.core.ui.widget.feedback.AppBannerKind
import ru.ralrenix.core.ui.widget.feedback.AppEmptyState
import ru.ralrenix.core.ui.widget.feedback.AppSkeletonRow
import ru.ralrenix.core.ui.widget.search.AppSearchSwap
import ru.ralrenix.core.ui.widget.search.AppSearchTopBar
import ru.ralrenix.feature.contacts.impl.presentation.tree.ContactTreeRow
import ru.ralrenix.feature.contacts.impl.presentation.widget.ContactGroupRow
import ru.ralrenix.feature.contacts.impl.presentation.widget.ContactPersonRow
import ru.ralrenix.feature.contacts.impl.presentation.widget.PrivateGroupDialog
import ru.ralrenix.feature.contacts.impl.presentation.widget.PrivateGroupNotes

import ralrenix.feature.contacts.impl.generated.resources.Res
import ralrenix.feature.contacts.impl.generated.resources.contacts_empty
import ralrenix.feature.contacts.impl.generated.resources.contacts_empty_failed
import ralrenix.feature.contacts.impl.generated.resources.contacts_empty_failed_hint
import ralrenix.feature.contacts.impl.generated.resources.contacts_empty_offline
import ralrenix.feature.contacts.impl.generated.resources.contacts_group_create
import ralrenix.feature.contacts.impl.generated.resources.contacts_group_link
import ralrenix.feature.contacts.impl.generated.resources.contacts_nothing_found
import ralrenix.feature.contacts.impl.generated.resources.contacts_nothing_found_hint
import ralrenix.feature.contacts.impl.generated.resources.contacts_search_back
import ralrenix.feature.contacts.impl.generated.resources.contacts_search_clear
import ralrenix.feature.contacts.impl.generated.resources.contacts_search_hint
import ralrenix.feature.contacts.impl.generated.resources.contacts_search_open
import ralrenix.feature.contacts.impl.generated.resources.contacts_stale
import ralrenix.feature.contacts.impl.generated.resources.contacts_title

/** Placeholder rows shown while the tree loads. */
private const val SKELETON_ROWS = 8

/** Top offset of the empty-state content. */
private val EMPTY_TOP = 164.dp

/**
 * Contacts screen: the search top bar with the private-group button, the private-group dialog and notes,
 * a stale-data banner and the contacts tree.
 */
@AppPreview
@Composable
fun ContactsScreen(
    state: ContactsState = ContactsState.fake(),
    onIntent: (ContactsIntent) -> Unit = {},
    modifier: Modifier = Modifier,
    justCopied: Boolean = false,
) {
    // The dialog is emitted outside the Column and depends only on isDialogOpen, so it stays up
    // until a new state arrives with that flag false; dismiss and submit are only reported as
    // intents here.
    if (state.privateGroup.isDialogOpen) {
        PrivateGroupDialog(
            group = state.privateGroup,
            onDismiss = remember(onIntent) { { onIntent(ContactsIntent.PrivateGroupDismissed) } },
            onSubmit = remember(onIntent) { { name: String, tag: String -> onIntent(ContactsIntent.PrivateGroupSubmitted(name, tag)) } },
        )
    }

    ThemedSystemBars()
    // The handler intercepts back only while searching, so system back first closes the search;
    // with search closed it is disabled and back is left to other handlers.
    val navigationState = rememberNavigationEventState(NavigationEventInfo.None)
    NavigationBackHandler(
        state = navigationState,
        isBackEnabled = state.searching,
        onBackCompleted = remember(onIntent) { { onIntent(ContactsIntent.SearchClosed) } },
    )
    // background comes before appTopInsetsPadding in the chain, so the canvas colour also fills
    // the top inset area that the padding then reserves.
    Column(
        modifier =
            modifier
                .fillMaxSize()
                .background(AppTheme.colors.bgCanvas)
                .appTopInsetsPadding()
                .testTag("contacts_screen"),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        AppSearchTopBar(
            title = stringResource(Res.string.contacts_title),
            searching = state.searching,
            query = state.query,
            onQueryChange = remember(onIntent) { { text: String -> onIntent(ContactsIntent.QueryChanged(text)) } },
            onOpenSearch = remember(onIntent) { { onIntent(ContactsIntent.SearchOpened) } },
            onCloseSearch = remember(onIntent) { { onIntent(ContactsIntent.SearchClosed) } },
            placeholder = stringResource(Res.string.contacts_search_hint),
            searchDescription = stringResource(Res.string.contacts_search_open),
            backDescription = stringResource(Res.string.contacts_search_back),
            clearDescription = stringResource(Res.string.contacts_search_clear),
            searchModifier = Modifier.testTag("contacts_search_open"),
            fieldModifier = Modifier.testTag("contacts_search"),
            clearModifier = Modifier.testTag("contacts_search_clear"),
        ) {
            // Creates the private group, or copies its link once it exists.
            AppIconButton(
                icon = if (state.privateGroup.exists) AppCoreIcons.Copy else AppCoreIcons.Plus,
                contentDescription =
                    stringResource(
                        if (state.privateGroup.exists) {
                            // Both the icon and this description switch on privateGroup.exists,
                            // but the click sends PrivateGroupClicked either way, so choosing
                            // between creating and copying is left to whatever handles that
                            // intent.
                            Res.string.contacts_group_link
                        } else {
                            Res.string.contacts_group_create
                        },
                    ),
                onClick = remember(onIntent) { { onIntent(ContactsIntent.PrivateGroupClicked) } },
                modifier = Modifier.testTag("contacts_group_button"),
            )
        }
        // The private-group notes are hidden while searching.
        AppSearchSwap(
            searching = state.searching,
            modifier = Modifier.weight(1f),
        ) { searching ->
            Column(Modifier.fillMaxSize()) {
                // Uses the searching value handed to this slot rather than state.searching, so
                // each content AppSearchSwap renders decides by the value it was given.
                if (!searching) {
                    PrivateGroupNotes(
                        group = state.privateGroup,
                        justCopied = justCopied,
                        modifier = Modifier.padding(horizontal = AppSpace.s4, vertical = AppSpace.s1),
                    )
                }
                // The stale banner is independent of search mode and sits between the notes and
                // the tree whenever isStale is set.
                if (state.isStale) {
                    AppBanner(
                        text = stringResource(Res.string.contacts_stale),
                        modifier = Modifier.padding(horizontal = AppSpace.s4, vertical = AppSpace.s2),
                        kind = AppBannerKind.Offline,
                        textModifier = Modifier.testTag("contacts_offline"),
                    )
                }

                // weight(1f) gives the tree whatever height the notes and banner leave, so the
                // lazy list gets a bounded height inside the Column.
                ContactsTree(state, onIntent, Modifier.weight(1f))
            }
        }
    }
}

/**
 * Shows a delayed skeleton while loading, the empty state when there are no rows, and the tree otherwise.
 */
@Composable
private fun ContactsTree(
    state: ContactsState,
    onIntent: (ContactsIntent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // While loading, this returns before rememberLazyListState runs, so the list and its
    // userScrolled flag are created fresh at the top once loading ends.
    if (state.isLoading) {
        // Only the skeleton waits on rememberDelayedFlag; until it turns true the slot draws
        // nothing at all.
        if (rememberDelayedFlag(true)) {
            Box(
                modifier
                    .fillMaxWidth()
                    .testTag("contacts_loading"),
                contentAlignment = Alignment.TopStart,
            ) {
                Column(Modifier.fillMaxWidth()) {
                    repeat(SKELETON_ROWS) { AppSkeletonRow() }
                }
            }
        }
        return
    }
    // An empty row list shows EmptyState and also returns before the list state is remembered, so
    // the scroll tracking below starts over when rows reappear.
    if (state.rows.isEmpty()) {
        EmptyState(state, modifier)
        return
    }
    val listState = rememberLazyListState()
    // Remembers whether the reader has moved the list themselves.
    var userScrolled by remember { mutableStateOf(false) }
    // Only a DragInteraction.Start counts as reader movement; scrollToItem from the effect below
    // is not a drag, so it never sets the flag, and nothing here clears it while the list stays
    // composed.
    LaunchedEffect(listState) {
        listState.interactionSource.interactions.collect { interaction ->
            if (interaction is DragInteraction.Start) userScrolled = true
        }
    }
    // Only the first row's key drives the scroll reset: for example, if a query narrows the rows
    // so the first key changes from A to B, the effect restarts and jumps to index 0, while
    // changes further down the list leave the position alone.
    val firstKey = state.rows.firstOrNull()?.key
    // Keeps the list at the top when its first row changes, unless the reader has moved it.
    LaunchedEffect(firstKey, userScrolled) {
        // The effect also restarts when userScrolled turns true, but then skips the scroll; the
        // isNotEmpty check keeps scrollToItem(0) from running on rows that have become empty.
        if (!userScrolled && state.rows.isNotEmpty()) listState.scrollToItem(0)
    }
    // Only the bottom chrome inset becomes content padding, so the list can draw behind the bottom
    // chrome while its last rows can still scroll clear of it.
    val chromeInsets = LocalAppChromeInsets.current.only(WindowInsetsSides.Bottom).asPaddingValues()
    LazyColumn(
        modifier =
            modifier
                .fillMaxWidth()
                .testTag("contacts_tree"),
        state = listState,
        contentPadding = chromeInsets,
    ) {
        // row.key lets the list keep item identity and position across updates; keys must be
        // unique, as LazyColumn rejects duplicate keys.
        items(
            state.rows,
            key = { row -> row.key },
        ) { row -> ContactTreeItem(row, onIntent) }
    }
}

@Composable
private fun ContactTreeItem(
    row: ContactTreeRow,
    onIntent: (ContactsIntent) -> Unit,
) {
    // A group click sends its id plus whether its level is 0, marking a top-level group; a person
    // click sends the clicked value itself.
    when (row) {
        is ContactTreeRow.Group -> ContactGroupRow(row, onClick = { onIntent(ContactsIntent.GroupToggled(it.id, it.level == 0)) })
        is ContactTreeRow.Person -> ContactPersonRow(row, onClick = { onIntent(ContactsIntent.ContactClicked(it)) })
    }
}

@Composable
private fun EmptyState(
    state: ContactsState,
    modifier: Modifier = Modifier,
) {
    // searched covers both a typed query and rows removed by filtering, and it takes priority over
    // every connection case in the three choices below.
    val searched = state.query.isNotEmpty() || state.isFilteredOut
    val title =
        when {
            searched -> {
                stringResource(Res.string.contacts_nothing_found)
            }

            // Failed must be checked before the != Connected branch, because Failed is also not
            // Connected and would otherwise get the offline title.
            state.connection == ContactsConnection.Failed -> {
                stringResource(Res.string.contacts_empty_failed)
            }

            // Any connection other than Connected and Failed falls here and gets the offline title
            // but no description.
            state.connection != ContactsConnection.Connected -> {
                stringResource(Res.string.contacts_empty_offline)
            }

            else -> {
                // Only a Connected, unfiltered state with no rows reaches the plain empty title.
                stringResource(Res.string.contacts_empty)
            }
        }
    Box(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(top = EMPTY_TOP)
                .testTag("contacts_empty"),
        contentAlignment = Alignment.TopCenter,
    ) {
        AppEmptyState(
            title = title,
            description =
                when {
                    // A hint is given only for the searched and Failed cases; offline and plain
                    // empty states pass null.
                    searched -> {
                        stringResource(Res.string.contacts_nothing_found_hint)
                    }

                    state.connection == ContactsConnection.Failed -> {
                        stringResource(Res.string.contacts_empty_failed_hint)
                    }

                    else -> {
                        null
                    }
                },
            icon =
                when {
                    // The icon follows the same order as the title: Search wins over WifiOff, and
                    // every remaining case gets Users.
                    searched -> AppCoreIcons.Search
                    state.connection == ContactsConnection.Failed -> AppCoreIcons.WifiOff
                    else -> AppCoreIcons.Users
                },
            error = !searched && state.connection == ContactsConnection.Failed,
        )
    }
}
