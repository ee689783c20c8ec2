package ru.ralrenix.feature.conference.list.impl.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.feature.conference.create.api.MeetingRights
import ru.ralrenix.feature.conference.info.api.model.CallHistoryEntry
import ru.ralrenix.feature.conference.info.api.model.Conference
import ru.ralrenix.feature.conference.list.impl.domain.usecase.ConferencesByTab
import ru.ralrenix.feature.conference.list.impl.domain.usecase.ObserveConferencesUseCase
import ru.ralrenix.feature.conference.list.impl.presentation.format.formatDuration
import ru.ralrenix.feature.conference.list.impl.presentation.format.formatHistoryRange
import ru.ralrenix.feature.conference.list.impl.presentation.format.scheduleUiOf
import ru.ralrenix.media.rtc.api.ConferenceSession

/**
 * Экран списка конференций: все, каналы, расписание и прошедшие звонки,
 * плюс возврат в активный звонок и создание встречи. Списки приходят из
 * подписки [ObserveConferencesUseCase].
 *
 * Загрузкой управляет [watchLoad]: пока список ещё не получен, экран
 * держится в [MeetingsLoad.Loading] (лоадер). Дождавшись списка,
 * становится [MeetingsLoad.Ready]; если за таймаут он не пришёл,
 * [MeetingsLoad.Failed] + кнопка повтора.
 */
class ConferenceListViewModel(
    private val observeConferences: ObserveConferencesUseCase,
    private val session: ConferenceSession,
    private val authStateChanges: AuthStateChangesUseCase,
) : ViewModel() {

    /**
     * Built synchronously from current() and the present auth value, so cached lists and the
     * create right show before any flow emits.
     */
    private val mutableState = MutableStateFlow(
        stateOf(observeConferences.current()).copy(
            canCreateMeeting = MeetingRights.canCreate(authStateChanges().value),
        ),
    )
    val state: StateFlow<ConferenceListState> = mutableState.asStateFlow()

    /**
     * No replay, so an action emitted while nothing collects is lost.
     */
    private val mutableActions = MutableSharedFlow<ConferenceListAction>()
    val actions: SharedFlow<ConferenceListAction> = mutableActions.asSharedFlow()

    /** Текущий вотчер загрузки; пересоздаётся при повторе. */
    private var loadWatch: Job? = null

    init {
        // Активный звонок: пока не пусто — экран показывает «Вернуться в звонок».
        viewModelScope.launch {
            // combine emits only after both flows have produced a value; an empty tag counts as no
            // call.
            combine(session.state, session.conferenceTag) { state, tag ->
                if (state.isActive && tag.isNotEmpty()) tag else null
            }.collect { activeTag ->
                mutableState.update { it.copy(activeCallTag = activeTag) }
            }
        }
        // Право заводить встречу следует за сессией.
        viewModelScope.launch {
            authStateChanges().collect { session ->
                mutableState.update { it.copy(canCreateMeeting = MeetingRights.canCreate(session)) }
            }
        }
        // Списки конференций; пустой ответ тоже попадает в состояние.
        viewModelScope.launch {
            // Passing current keeps tab, load, activeCallTag and canCreate; only the four lists
            // are replaced.
            observeConferences().collect { groups -> mutableState.update { current -> stateOf(groups, current) } }
        }
        watchLoad()
    }

    /**
     * Водит индикатором загрузки: если список уже получен или не пуст — сразу Ready.
     * Иначе держит Loading и ждёт получения списка. Если за [LOAD_TIMEOUT_MILLIS]
     * он не пришёл, заменяет Loading на Failed с кнопкой «попробовать снова», а сам
     * продолжает ждать — приход списка всё равно переведёт экран в Ready.
     */
    private fun watchLoad() {
        // Cancelling the old watcher keeps a retry from racing it: two watchers could otherwise
        // write Loading, Failed and Ready over each other.
        loadWatch?.cancel()
        loadWatch = viewModelScope.launch {
            val received = observeConferences.received()
            // A cached non-empty list skips the loader even before the flag turns true, so the
            // screen never shows Loading over visible data.
            if (received.value || mutableState.value.all.isNotEmpty()) {
                mutableState.update { it.copy(load = MeetingsLoad.Ready) }
                return@launch
            }
            mutableState.update { it.copy(load = MeetingsLoad.Loading) }
            // Null only on timeout, since first { it } returns true once the list has been
            // received, so any non-null result means Ready.
            if (withTimeoutOrNull(LOAD_TIMEOUT_MILLIS) { received.first { it } } != null) {
                mutableState.update { it.copy(load = MeetingsLoad.Ready) }
            } else {
                mutableState.update { it.copy(load = MeetingsLoad.Failed) }
                // После таймаута продолжаем ждать список и снимаем экран, когда он пришёл.
                received.first { it }
                mutableState.update { it.copy(load = MeetingsLoad.Ready) }
            }
        }
    }

    fun onIntent(intent: ConferenceListIntent) {
        when (intent) {
            ConferenceListIntent.NewMeetingClicked -> emit(ConferenceListAction.OpenNewMeeting)
            // Does nothing when there is no active call.
            ConferenceListIntent.ReturnToCallClicked ->
                state.value.activeCallTag?.let { emit(ConferenceListAction.OpenCall(it)) }
            ConferenceListIntent.RetryClicked -> {
                // Refresh runs before the new watcher reads the received flag; if the flag is
                // still true, the screen goes straight to Ready.
                observeConferences.refresh()
                watchLoad()
            }
            is ConferenceListIntent.MeetingClicked ->
                emit(ConferenceListAction.OpenJoin(intent.id, withVideo = false))
            is ConferenceListIntent.TabSelected ->
                mutableState.update { it.copy(selectedTab = intent.tab) }
        }
    }

    /**
     * Launched so onIntent stays non-suspending.
     */
    private fun emit(action: ConferenceListAction) {
        viewModelScope.launch { mutableActions.emit(action) }
    }

    /** Свежие данные поверх сохранённого выбора вкладки. */
    private fun stateOf(
        groups: ConferencesByTab,
        current: ConferenceListState = ConferenceListState(),
    ): ConferenceListState = current.copy(
        all = groups.all.map { it.toUi() },
        channels = groups.channels.map { it.toUi() },
        scheduled = groups.scheduled.map { it.toUi() },
        past = groups.past.map { it.toPastUi() },
    )

    /**
     * Both counts come from members, and a missing founder becomes an empty organizer.
     */
    private fun CallHistoryEntry.toPastUi(): MeetingUi = MeetingUi(
        id = guid,
        conferenceTag = conferenceTag,
        title = name,
        organizer = founder.orEmpty(),
        participantsCount = members.size,
        maxParticipants = members.size,
        isLive = false,
        isPast = true,
        range = formatHistoryRange(startedAt, endedAt),
        duration = formatDuration(durationSec),
    )

    /**
     * The tag serves as the id, unlike past entries, which use guid.
     */
    private fun Conference.toUi(): MeetingUi = MeetingUi(
        id = tag,
        conferenceTag = tag,
        title = name,
        organizer = organizer,
        participantsCount = participantsCount,
        maxParticipants = members.size,
        isLive = isLive,
        isPast = false,
        // Расписание только у ещё не живых записей.
        schedule = schedule?.takeIf { !isLive }?.let { scheduleUiOf(it) },
    )

    private companion object {
        /** Сколько ждать список, прежде чем считать загрузку неудачной. */
        const val LOAD_TIMEOUT_MILLIS = 10_000L
    }
}
