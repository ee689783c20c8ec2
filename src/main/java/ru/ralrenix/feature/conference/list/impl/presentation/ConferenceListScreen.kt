/*
 * Renders the meetings list screen from an immutable state and reports every user action back as a
 * ConferenceListIntent, so the composables here hold no data of their own. ConferenceListScreen
 * draws the top bar, with a create button only when creation is allowed, and the tab chips, then
 * picks one body: loading skeletons, an error panel with retry, or the meetings list. The list
 * falls back to EmptyTab when the state has no visible meetings. The Past tab ignores the load
 * status, so it always reaches the list or empty branch.
 */
package ru.ralrenix.feature.conference.list.impl.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.calculateEndPadding
import androidx.compose.foundation.layout.calculateStartPadding
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalLayoutDirection
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import org.jetbrains.compose.resources.stringResource

import ru.ralrenix.core.ui.foundation.LocalAppChromeInsets
import ru.ralrenix.core.ui.foundation.appTopInsetsPadding
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.ThemedSystemBars
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.calendar
import ru.ralrenix.core.ui.resources.plus
import ru.ralrenix.core.ui.resources.wifiOff
import ru.ralrenix.core.ui.widget.bar.AppTopBar
import ru.ralrenix.core.ui.widget.button.AppIconButton
import ru.ralrenix.core.ui.widget.chip.AppChip
import ru.ralrenix.core.ui.widget.feedback.AppEmptyState
import ru.ralrenix.core.ui.widget.feedback.AppSkeletonCard
import ru.ralrenix.feature.conference.list.impl.presentation.widget.MeetingCard

import ralrenix.feature.conference.list.impl.generated.resources.Res
import ralrenix.feature.conference.list.impl.generated.resources.meetings_empty_active
import ralrenix.feature.conference.list.impl.generated.resources.meetings_empty_channels
import ralrenix.feature.conference.list.impl.generated.resources.meetings_empty_hint
import ralrenix.feature.conference.list.impl.generated.resources.meetings_empty_past
import ralrenix.feature.conference.list.impl.generated.resources.meetings_empty_scheduled
import ralrenix.feature.conference.list.impl.generated.resources.meetings_error_text
import ralrenix.feature.conference.list.impl.generated.resources.meetings_error_title
import ralrenix.feature.conference.list.impl.generated.resources.meetings_new
import ralrenix.feature.conference.list.impl.generated.resources.meetings_retry
import ralrenix.feature.conference.list.impl.generated.resources.meetings_title

/**
 * Список встреч. Чистый composable по `(state, onIntent, modifier)`.
 */
@Composable
fun ConferenceListScreen(
    state: ConferenceListState = ConferenceListState.fake(),
    onIntent: (ConferenceListIntent) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    ThemedSystemBars()

    // background comes before appTopInsetsPadding in the chain, so the canvas colour also fills
    // the top inset area, while the content starts below it.
    Column(modifier = modifier
        .fillMaxSize()
        .background(AppTheme.colors.bgCanvas)
        .appTopInsetsPadding()
        .testTag("meetings_screen")) {
        AppTopBar(
            title = stringResource(Res.string.meetings_title),
            actions = {
                if (state.canCreateMeeting) {
                    AppIconButton(
                        icon = AppCoreIcons.plus,
                        contentDescription = stringResource(Res.string.meetings_new),
                        onClick = { onIntent(ConferenceListIntent.NewMeetingClicked) },
                        modifier = Modifier.testTag("meetings_new"),
                    )
                }
            },
        )

        Tabs(
            selected = state.selectedTab,
            onTabSelected = { onIntent(ConferenceListIntent.TabSelected(it)) },
        )

        // Load status only matters outside the Past tab. For example, with Past selected and load
        // Failed, both guarded branches are false, so the list or empty state is shown instead of
        // the error.
        val showLoad = state.selectedTab != ConferenceListTab.Past
        // Branch order matters: Loading is tested before Failed, and only the else branch gets
        // weight(1f), which gives the LazyColumn a bounded height equal to the space left in the
        // Column.
        when {
            showLoad && state.load == MeetingsLoad.Loading -> Skeletons()

            // Ошибка загрузки: пустое состояние в стиле ошибки с кнопкой «Повторить».
            showLoad && state.load == MeetingsLoad.Failed -> AppEmptyState(
                modifier = Modifier.padding(top = ERROR_TOP),
                title = stringResource(Res.string.meetings_error_title),
                description = stringResource(Res.string.meetings_error_text),
                icon = AppCoreIcons.wifiOff,
                action = stringResource(Res.string.meetings_retry),
                onAction = { onIntent(ConferenceListIntent.RetryClicked) },
                actionModifier = Modifier.testTag("meetings_repeat"),
                error = true,
            )

            else -> MeetingsList(
                state = state,
                onIntent = onIntent,
                modifier = Modifier.weight(1f),
            )
        }
    }
}

@Composable
private fun Tabs(
    selected: ConferenceListTab,
    onTabSelected: (ConferenceListTab) -> Unit,
) {
    // horizontalScroll lets the chips run past the screen width. Because the padding is applied
    // after the scroll, the side inset scrolls together with the chips rather than staying fixed.
    Row(
        horizontalArrangement = Arrangement.spacedBy(AppSpace.s2),
        verticalAlignment = Alignment.Top,
        modifier = Modifier
            .fillMaxWidth()
            .horizontalScroll(rememberScrollState())
            .padding(horizontal = AppSpace.s4),
    ) {
        // Chips appear in enum declaration order. The selected chip is the one equal to the
        // state's tab, and each chip carries its tab's own test tag.
        ConferenceListTab.entries.forEach { tab ->
            AppChip(
                text = stringResource(tab.title),
                selected = tab == selected,
                onClick = { onTabSelected(tab) },
                modifier = Modifier.testTag(tab.testTag),
            )
        }
    }
}

@Composable
private fun Skeletons() {
    // Скелетон повторяет форму реальной карточки: MeetingCard с примерными данными
    // отрисована невидимой (alpha 0, семантика очищена) и задаёт высоту, а
    // AppSkeletonCard растягивается под неё через matchParentSize().
    Column(
        modifier = Modifier.padding(horizontal = AppSpace.s4, vertical = AppSpace.s2),
        verticalArrangement = Arrangement.spacedBy(AppSpace.s3),
    ) {
        // A fixed count of SKELETONS placeholders is shown whatever the real number of meetings
        // turns out to be.
        repeat(SKELETONS) {
            Box {
                // The fake meeting gets a fixed sample organizer and the JOINABLE call state, so
                // the measured placeholder height does not depend on real data. The callbacks are
                // empty because this card only serves as a size template.
                MeetingCard(
                    meeting = MeetingUi.fake(1).copy(
                        organizer = SAMPLE_ORGANIZER,
                    ),
                    callState = MeetingCallState.JOINABLE,
                    onOpen = {},
                    onReturn = {},
                    modifier = Modifier.alpha(0f).clearAndSetSemantics {},
                )
                // Declared after the card, so it draws on top of it. matchParentSize takes the Box
                // size set by the card and does not itself enlarge the Box.
                AppSkeletonCard(Modifier.matchParentSize())
            }
        }
    }
}

@Composable
private fun MeetingsList(
    state: ConferenceListState,
    onIntent: (ConferenceListIntent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Filtering by tab happens in the state; this function only decides between list and empty
    // view.
    val meetings = state.visibleMeetings
    // The empty view receives the same modifier, so the weight from the caller still applies to
    // it.
    if (meetings.isEmpty()) {
        EmptyTab(
            state = state,
            onIntent = onIntent,
            modifier = modifier,
        )
        return
    }
    // Ключ строки — id встречи. К отступам списка добавляются нижние инсеты хрома;
    // start/end берутся с учётом направления письма.
    val chrome = LocalAppChromeInsets.current.only(WindowInsetsSides.Bottom).asPaddingValues()
    val layoutDirection = LocalLayoutDirection.current
    LazyColumn(
        modifier = modifier
            .fillMaxWidth()
            .testTag("meetings_list"),
        contentPadding = PaddingValues(
            start = AppSpace.s4 + chrome.calculateStartPadding(layoutDirection),
            top = AppSpace.s2,
            end = AppSpace.s4 + chrome.calculateEndPadding(layoutDirection),
            bottom = AppSpace.s4 + chrome.calculateBottomPadding(),
        ),
        verticalArrangement = Arrangement.spacedBy(AppSpace.s3),
    ) {
        // Meeting ids serve as lazy item keys and must be unique within visibleMeetings, because
        // LazyColumn rejects duplicate keys.
        items(
            meetings,
            key = { it.id },
        ) { meeting ->
            val callState = state.callStateOf(meeting)
            // Opening a meeting sends its conferenceTag rather than its id. Returning to a call
            // sends an intent with no meeting attached, and the card's look depends on the call
            // state computed by the state.
            MeetingCard(
                meeting = meeting,
                callState = callState,
                onOpen = { onIntent(ConferenceListIntent.MeetingClicked(meeting.conferenceTag)) },
                onReturn = { onIntent(ConferenceListIntent.ReturnToCallClicked) },
            )
        }
    }
}

@Composable
private fun EmptyTab(
    state: ConferenceListState,
    onIntent: (ConferenceListIntent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // This when is an expression over the enum, so adding a tab fails to compile until the new tab
    // gets an empty-state title here.
    val title = when (state.selectedTab) {
        ConferenceListTab.All -> Res.string.meetings_empty_active
        ConferenceListTab.Channels -> Res.string.meetings_empty_channels
        ConferenceListTab.Scheduled -> Res.string.meetings_empty_scheduled
        ConferenceListTab.Past -> Res.string.meetings_empty_past
    }
    // With showCreate false, description and action are null, so only the title and icon are shown.
    val showCreate = state.canCreateMeeting && state.selectedTab != ConferenceListTab.Past
    // The empty state reuses the error panel's top offset, and its create action sends the same
    // intent as the top-bar plus button.
    AppEmptyState(
        modifier = modifier
            .padding(top = ERROR_TOP)
            .testTag("meetings_empty"),
        title = stringResource(title),
        // Подсказка и кнопка создания — только если создание доступно и таб не «Прошедшие».
        icon = AppCoreIcons.calendar,
        description = if (showCreate) stringResource(Res.string.meetings_empty_hint) else null,
        action = if (showCreate) stringResource(Res.string.meetings_new) else null,
        onAction = { onIntent(ConferenceListIntent.NewMeetingClicked) },
    )
}

/**
 * The preview draws the screen with the fake state and a no-op intent handler.
 */
@Composable
@AppPreview
private fun ConferenceListScreenPreview() {
    AppPreview {
        ConferenceListScreen(
            state = ConferenceListState.fake(),
            onIntent = {},
        )
    }
}

/**
 * Number of placeholder cards drawn while meetings are loading.
 */
private const val SKELETONS: Int = 4
/**
 * Organizer name for the invisible template card, so placeholder height does not vary with the
 * fake data.
 */
private const val SAMPLE_ORGANIZER = "Иван Смирнов"
/**
 * Top offset shared by the error panel and the empty-tab panel.
 */
private val ERROR_TOP: Dp = 120.dp
