/*
 * Renders the chats screen in Compose from a single ChatsState, sending every user action back
 * through onIntent as a ChatsIntent. ChatsScreen lays out the search top bar and then an
 * AppSearchSwap body, which holds the filter chips, an optional stale-data banner and ChatsList.
 * ChatsList shows exactly one of three things: a loading skeleton, an empty state, or the lazy
 * list of ChatRow items. The branches share a BlankShown holder, so rows fade in only after a
 * skeleton or an empty state was on screen. ChatsList also keeps the list pinned to the top when
 * new chats arrive above a user who was already near the top.
 */
package ru.ralrenix.feature.chats.impl.presentation

import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.navigationevent.NavigationEventInfo
import androidx.navigationevent.compose.NavigationBackHandler
import androidx.navigationevent.compose.rememberNavigationEventState

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

import ru.ralrenix.core.ui.foundation.LocalAppChromeInsets
import ru.ralrenix.core.ui.foundation.appTopInsetsPadding
import ru.ralrenix.core.ui.foundation.motion.rememberDelayedFlag
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.ThemedSystemBars
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.messageSquare
import ru.ralrenix.core.ui.widget.avatar.AppAvatar
import ru.ralrenix.core.ui.widget.avatar.AppPresence
import ru.ralrenix.core.ui.widget.chat.AppChatRow
import ru.ralrenix.core.ui.widget.chip.AppChip
import ru.ralrenix.core.ui.widget.feedback.AppBanner
import ru.ralrenix.core.ui.widget.feedback.AppBannerKind
import ru.ralrenix.core.ui.widget.feedback.AppEmptyState
import ru.ralrenix.core.ui.widget.feedback.AppSkeletonRow
import ru.ralrenix.core.ui.widget.search.AppSearchSwap
import ru.ralrenix.core.ui.widget.search.AppSearchTopBar

import ralrenix.feature.chats.impl.generated.resources.Res
import ralrenix.feature.chats.impl.generated.resources.chat_day_yesterday
import ralrenix.feature.chats.impl.generated.resources.chats_empty
import ralrenix.feature.chats.impl.generated.resources.chats_empty_channels
import ralrenix.feature.chats.impl.generated.resources.chats_empty_groups
import ralrenix.feature.chats.impl.generated.resources.chats_empty_hint
import ralrenix.feature.chats.impl.generated.resources.chats_empty_personal
import ralrenix.feature.chats.impl.generated.resources.chats_filter_all
import ralrenix.feature.chats.impl.generated.resources.chats_filter_channels
import ralrenix.feature.chats.impl.generated.resources.chats_filter_groups
import ralrenix.feature.chats.impl.generated.resources.chats_filter_personal
import ralrenix.feature.chats.impl.generated.resources.chats_nothing_found
import ralrenix.feature.chats.impl.generated.resources.chats_open_contacts
import ralrenix.feature.chats.impl.generated.resources.chats_search_back
import ralrenix.feature.chats.impl.generated.resources.chats_search_clear
import ralrenix.feature.chats.impl.generated.resources.chats_search_hint
import ralrenix.feature.chats.impl.generated.resources.chats_search_open
import ralrenix.feature.chats.impl.generated.resources.chats_stale
import ralrenix.feature.chats.impl.generated.resources.chats_title
import ralrenix.feature.chats.impl.generated.resources.chats_weekday_fri
import ralrenix.feature.chats.impl.generated.resources.chats_weekday_mon
import ralrenix.feature.chats.impl.generated.resources.chats_weekday_sat
import ralrenix.feature.chats.impl.generated.resources.chats_weekday_sun
import ralrenix.feature.chats.impl.generated.resources.chats_weekday_thu
import ralrenix.feature.chats.impl.generated.resources.chats_weekday_tue
import ralrenix.feature.chats.impl.generated.resources.chats_weekday_wed
import ru.ralrenix.feature.chats.impl.presentation.format.ChatStamp
import ru.ralrenix.feature.chats.impl.presentation.widget.chatPreviewText

/**
 * Number of placeholder rows drawn while the state is loading.
 */
private const val SKELETON_ROWS = 7

/** Сколько держать пустой список, прежде чем показать пустое состояние. */
private const val EMPTY_SETTLE_MILLIS = 400L

/**
 * Top padding that pushes the empty state down from the filter bar.
 */
private val EMPTY_TOP = 120.dp

/**
 * The defaults, a fake state and a no-op intent handler, let the preview render the screen without
 * any arguments.
 */
@AppPreview
@Suppress("FunctionNaming")
@Composable
fun ChatsScreen(
    state: ChatsState = ChatsState.fake(),
    onIntent: (ChatsIntent) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    ThemedSystemBars()
    val scheme = AppTheme.colors
    // Жест «назад» во время поиска закрывает поисковую строку, а не весь экран.
    val navigationEventState = rememberNavigationEventState(currentInfo = NavigationEventInfo.None)
    // Remembered per onIntent, so the back handler receives a stable callback that is rebuilt only
    // when the intent handler itself changes.
    val onSearchClosed = remember(onIntent) { { onIntent(ChatsIntent.SearchClosed) } }
    // state.searching is passed as the enable flag, so back is intercepted only while search is
    // open. When search is closed, the back gesture goes to the enclosing navigation as usual.
    NavigationBackHandler(
        navigationEventState,
        state.searching,
        onBackCompleted = onSearchClosed,
    )
    // The background is applied before the top-insets padding, so the canvas colour also fills the
    // inset area above the content.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(scheme.bgCanvas)
            .appTopInsetsPadding()
            .testTag("chats_screen"),
    ) {
        // Each callback is wrapped in remember(onIntent), so the top bar sees the same lambda
        // instances across recompositions while the state changes.
        AppSearchTopBar(
            title = stringResource(Res.string.chats_title),
            searching = state.searching,
            query = state.query,
            onQueryChange = remember(onIntent) { { q: String -> onIntent(ChatsIntent.QueryChanged(q)) } },
            onOpenSearch = remember(onIntent) { { onIntent(ChatsIntent.SearchOpened) } },
            onCloseSearch = remember(onIntent) { { onIntent(ChatsIntent.SearchClosed) } },
            placeholder = stringResource(Res.string.chats_search_hint),
            searchDescription = stringResource(Res.string.chats_search_open),
            backDescription = stringResource(Res.string.chats_search_back),
            clearDescription = stringResource(Res.string.chats_search_clear),
            searchModifier = Modifier.testTag("chats_search_open"),
            fieldModifier = Modifier.testTag("chats_search"),
            clearModifier = Modifier.testTag("chats_search_clear"),
        )
        // weight(1f) gives the swap all the height left under the top bar. Its body reads the
        // searching value passed into the lambda rather than state.searching, so each swapped
        // content decides on the mode it was created for.
        AppSearchSwap(state.searching, modifier = Modifier.weight(1f)) { searching ->
            Column(Modifier.fillMaxSize()) {
                // В режиме поиска фильтры скрыты.
                if (!searching) {
                    FilterBar(selected = state.filter) { filter ->
                        onIntent(ChatsIntent.FilterSelected(filter))
                    }
                }
                // The stale banner sits above the list in both normal and search mode.
                if (state.isStale) {
                    AppBanner(
                        text = stringResource(Res.string.chats_stale),
                        modifier = Modifier.padding(horizontal = AppSpace.s4, vertical = AppSpace.s2),
                        kind = AppBannerKind.Offline,
                        textModifier = Modifier.testTag("chats_offline"),
                    )
                }
                // Takes the height left after the optional filter bar and banner.
                ChatsList(
                    state = state,
                    onIntent = onIntent,
                    modifier = Modifier.weight(1f),
                )
            }
        }
    }
}

/**
 * Горизонтально прокручиваемый ряд [AppChip]'ов фильтров; тест-теги чипов берутся
 * из [ChatsTestTags.filterTag].
 */
@Composable
private fun FilterBar(
    selected: ChatsFilter,
    onFilterSelected: (ChatsFilter) -> Unit,
) {
    // horizontalScroll lets the chips overflow the screen width instead of being squeezed.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = AppSpace.s4, vertical = AppSpace.s1),
        horizontalArrangement = Arrangement.spacedBy(AppSpace.s2),
    ) {
        // One chip per ChatsFilter entry, in declaration order, with the chip equal to the current
        // filter marked selected. Each click lambda is remembered per filter.
        ChatsFilter.entries.forEach { filter ->
            AppChip(
                text = stringResource(filter.title()),
                selected = filter == selected,
                onClick = remember(onFilterSelected, filter) { { onFilterSelected(filter) } },
                modifier = Modifier.testTag(ChatsTestTags.filterTag(filter)),
            )
        }
    }
}

/**
 * Тело списка: загрузка (скелетон), пустое состояние или сам список.
 */
@Composable
private fun ChatsList(
    state: ChatsState,
    onIntent: (ChatsIntent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Запоминает, что до списка на экране уже было что-то другое (скелетон или пустое
    // состояние): тогда список появляется плавно.
    val rowsAppear = remember { BlankShown() }
    // Loading wins over the rows: the rows are not consulted until isLoading is false. Setting
    // shown here makes the list that follows fade in. The skeleton is drawn only while
    // rememberDelayedFlag returns true, and the function returns early in either case.
    if (state.isLoading) {
        rowsAppear.shown = true
        if (rememberDelayedFlag(value = true)) {
            Column(modifier = modifier.fillMaxWidth().testTag("chats_loading")) {
                repeat(SKELETON_ROWS) { AppSkeletonRow() }
            }
        }
        return
    }
    // An empty row list also sets shown, so rows that arrive later fade in from the empty state.
    if (state.rows.isEmpty()) {
        rowsAppear.shown = true
        val emptySettled = rememberDelayedFlag(value = true, delayMillis = EMPTY_SETTLE_MILLIS)
        // Отфильтрованный или искомый пустой список показывается сразу, без ожидания.
        val shouldShowEmpty = state.isFilteredOut || state.query.isNotEmpty() || emptySettled
        if (shouldShowEmpty) {
            EmptyState(
                state = state,
                onOpenContacts = remember(onIntent) { { onIntent(ChatsIntent.OpenContactsClicked) } },
                modifier = modifier,
            )
        }
        return
    }
    val listState = rememberLazyListState()
    val reduceMotion = AppTheme.reduceMotion
    // The fade starts from 0 only when a skeleton or empty state came first and reduce-motion is
    // off. Otherwise it starts at 1, and the animation below leaves it unchanged.
    val contentAlpha = remember { Animatable(initialValue = if (rowsAppear.shown && !reduceMotion) 0f else 1f) }
    // Keyed on the Animatable itself, so the 200 ms fade runs once for each Animatable instance
    // and is not restarted by later recompositions.
    LaunchedEffect(contentAlpha) {
        contentAlpha.animateTo(targetValue = 1f, animationSpec = tween(durationMillis = 200))
    }
    val topRowSignature = state.topRowSignature
    var previousTopRowKey by remember { mutableStateOf(state.topRowKey) }
    // Restarts whenever the top-row signature changes, that is, when the head of the list has
    // changed.
    LaunchedEffect(topRowSignature) {
        // Позиция с поправкой на строки, вставленные над прежней верхней строкой.
        val firstVisible = listState.firstVisibleItemIndex -
            state.rowsInsertedAbove(previousTopRowKey)
        // Stored before the scroll check, so the next signature change measures its insertions
        // against this top row.
        previousTopRowKey = state.topRowKey
        // Если пользователь был у верха списка, прокручиваем к новой верхней строке.
        if (state.topRowKey != null && firstVisible <= 1) {
            // Only when a top row exists and the user was on the first or second item. Otherwise
            // the reading position is left alone.
            listState.animateScrollToItem(index = 0)
        }
    }

    // The alpha is read inside the graphicsLayer lambda, so each animation frame only redraws
    // instead of recomposing. The bottom content padding lets the last rows scroll clear of the
    // app's bottom chrome.
    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .graphicsLayer { alpha = contentAlpha.value }
            .testTag("chats_list"),
        state = listState,
        contentPadding = LocalAppChromeInsets.current.only(WindowInsetsSides.Bottom).asPaddingValues(),
    ) {
        // Stable keys keep the scroll position anchored to a row across insertions, which the
        // top-row adjustment above relies on.
        items(state.rows, key = { row -> row.key }) { row ->
            ChatRow(row = row, onIntent = onIntent)
        }
    }
}

/**
 * Пустое состояние списка; при поиске — без подсказки, иконки и кнопки контактов.
 */
@Composable
private fun EmptyState(
    state: ChatsState,
    onOpenContacts: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The kind is derived from the state and decides both the title and whether this is a search
    // result.
    val emptyKind = ChatsEmptyKind.of(state)

    // For a search result, the description, icon and contacts action are all nulled out, leaving
    // only the title.
    val searching = emptyKind.isSearch
    // The when over ChatsEmptyKind has no else branch, so adding a kind forces a title to be
    // chosen here.
    AppEmptyState(
        title = when (emptyKind) {
            ChatsEmptyKind.NothingFound -> stringResource(Res.string.chats_nothing_found)
            ChatsEmptyKind.NoChats -> stringResource(Res.string.chats_empty)
            ChatsEmptyKind.NoPersonal -> stringResource(Res.string.chats_empty_personal)
            ChatsEmptyKind.NoGroups -> stringResource(Res.string.chats_empty_groups)
            ChatsEmptyKind.NoChannels -> stringResource(Res.string.chats_empty_channels)
        },
        modifier = modifier.padding(top = EMPTY_TOP).testTag("chats_empty"),
        description = if (searching) null else stringResource(Res.string.chats_empty_hint),
        icon = if (searching) null else AppCoreIcons.messageSquare,
        action = if (searching) null else stringResource(Res.string.chats_open_contacts),
        onAction = if (searching) null else onOpenContacts,
        actionModifier = Modifier.testTag("chats_open_contacts"),
    )
}

/** Одна строка списка: аватар, заголовок, время, превью, непрочитанные и «заглушён». */
@Composable
private fun ChatRow(row: ChatRowUi, onIntent: (ChatsIntent) -> Unit) {
    // The click lambda is remembered per intent handler and row key, and it reports only the key.
    AppChatRow(
        name = row.title,
        time = stampText(row.time),
        preview = chatPreviewText(row),
        onClick = remember(onIntent, row.key) { { onIntent(ChatsIntent.ChatClicked(row.key)) } },
        modifier = Modifier.testTag(ChatsTestTags.rowTag(row.key)),
        unread = row.unreadCount,
        muted = row.muted,
    ) {
        AppAvatar(
            name = row.title,
            presence = if (row.isOnline == true) AppPresence.Online else null,
            contactId = row.contactId,
            avatarHash = row.avatarHash,
        )
    }
}

/** Текст штампа времени строки. */
@Composable
private fun stampText(stamp: ChatStamp): String = when (stamp) {
    is ChatStamp.Clock -> stamp.text
    is ChatStamp.Date -> stamp.text
    // Clock and Date stamps arrive already formatted. Yesterday and weekday stamps are localised
    // here from resources.
    ChatStamp.Yesterday -> stringResource(Res.string.chat_day_yesterday)
    is ChatStamp.Weekday -> stringResource(
        when (stamp.isoDay) {
            1 -> Res.string.chats_weekday_mon
            2 -> Res.string.chats_weekday_tue
            3 -> Res.string.chats_weekday_wed
            4 -> Res.string.chats_weekday_thu
            5 -> Res.string.chats_weekday_fri
            6 -> Res.string.chats_weekday_sat
            else -> Res.string.chats_weekday_sun
        },
    )
    // A missing stamp becomes an empty string rather than null, so the row always gets text.
    ChatStamp.None -> ""
}

/** Строковый ресурс с меткой фильтра. */
@Suppress("CyclomaticComplexMethod")
private fun ChatsFilter.title(): StringResource = when (this) {
    ChatsFilter.All -> Res.string.chats_filter_all
    ChatsFilter.Personal -> Res.string.chats_filter_personal
    ChatsFilter.Groups -> Res.string.chats_filter_groups
    ChatsFilter.Channels -> Res.string.chats_filter_channels
}
