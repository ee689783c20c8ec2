/*
 * Runs the conference creation screen. Intents come in through onIntent and change a state
 * snapshot held in a StateFlow. One-off navigation and sharing requests go out through a separate
 * SharedFlow. Creating a meeting runs the use case in viewModelScope and turns each outcome into
 * an invite, a refused tag with a suggested alternative, or an error. The auto-tag flag and the
 * refused-tag set are plain fields next to the state, not part of it.
 */
package ru.ralrenix.feature.conference.create.impl.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.ralrenix.core.common.meetingLink
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.feature.conference.create.impl.internal.domain.ConferenceTag
import ru.ralrenix.feature.conference.create.impl.internal.domain.CreateMeetingOutcome
import ru.ralrenix.feature.conference.create.impl.internal.domain.CreateMeetingUseCase

// MVI-контейнер экрана: состояние меняется только через [mutableState],
// каждое изменение применяется через compareAndSet (update).
public class ConferenceCreateViewModel(
    private val createMeeting: CreateMeetingUseCase,
    private val authStateChanges: AuthStateChangesUseCase,
) : ViewModel() {

    private val mutableState = MutableStateFlow(ConferenceCreateState())

    public val state: StateFlow<ConferenceCreateState> = mutableState.asStateFlow()

    /**
     * Actions are one-shot events with no replay, so an action emitted while nothing collects is
     * not delivered later; the single extra slot lets one action wait for a slow collector before
     * emit suspends.
     */
    private val mutableActions = MutableSharedFlow<ConferenceCreateAction>(extraBufferCapacity = 1)

    public val actions: SharedFlow<ConferenceCreateAction> = mutableActions.asSharedFlow()

    // Теги, которые сервер отклонил как занятые: при подборе альтернативы
    // они не предлагаются повторно.
    private val refusedTags = mutableSetOf<String>()

    // Тег, отредактированный вручную: дальше ему не следуют за названием комнаты
    private var tagEdited = false

    public fun onIntent(intent: ConferenceCreateIntent) {
        when (intent) {
            is ConferenceCreateIntent.NameChanged -> onNameChanged(intent.value)
            is ConferenceCreateIntent.TagChanged -> {
                // Set before the update so later NameChanged intents stop replacing this tag; no
                // shown code resets it to false.
                tagEdited = true
                mutableState.update {
                    // Editing the tag also clears any earlier error, such as TAG_TAKEN.
                    it.copy(tag = ConferenceTag.normalize(intent.value), error = null)
                }
            }

            is ConferenceCreateIntent.DescriptionChanged ->
                mutableState.update { it.copy(description = intent.value) }

            ConferenceCreateIntent.CreateClicked -> create()
            ConferenceCreateIntent.CopyLinkClicked -> emitLink(ConferenceCreateAction::CopyLink)
            // Share and Join do nothing until creation has succeeded and invite is non-null.
            ConferenceCreateIntent.ShareClicked ->
                mutableState.value.invite?.let {
                    emit(ConferenceCreateAction.ShareLink(link = it.link, name = it.name))
                }

            ConferenceCreateIntent.JoinClicked ->
                mutableState.value.invite?.let {
                    emit(ConferenceCreateAction.EnterGreenRoom(tag = it.tag))
                }

            ConferenceCreateIntent.BackClicked -> emit(ConferenceCreateAction.NavigateBack)
        }
    }

    // Пока тег не правили руками, он подбирается по названию. После ручной
    // правки название тег больше не трогает.
    private fun onNameChanged(value: String) {
        // Every name edit also clears the error, so typing after a NO_ANSWER failure removes the
        // message.
        mutableState.update {
            it.copy(
                name = value,
                tag = if (tagEdited) it.tag else ConferenceTag.suggest(value),
                error = null,
            )
        }
    }

    private fun create() {
        val input = mutableState.value
        // The snapshot taken here supplies both the request and the invite name, so edits made
        // while the request runs do not affect them.
        if (!input.canCreate) return
        mutableState.update { it.copy(isCreating = true) }
        viewModelScope.launch {
            val outcome = createMeeting(
                name = input.name.trim(),
                tag = input.tag,
                description = input.description.trim(),
            )
            // isCreating is cleared in its own update before the outcome is handled, so every
            // outcome, errors included, ends the progress state.
            mutableState.update { it.copy(isCreating = false) }
            when (outcome) {
                is CreateMeetingOutcome.Created -> mutableState.update {
                    // Ссылка собирается общим билдером по адресу сервера текущей сессии.
                    val server = authStateChanges().value?.server.orEmpty()
                    // Without a session, orEmpty passes an empty server to meetingLink; the invite
                    // uses outcome.tag, not input.tag.
                    it.copy(
                        invite = MeetingInvite(
                            name = input.name.trim(),
                            tag = outcome.tag,
                            link = meetingLink(server, outcome.tag),
                        ),
                    )
                }

                CreateMeetingOutcome.TagTaken -> {
                    // The set only grows: if tag X and later tag Y are both rejected, it holds
                    // both when the next alternative is chosen.
                    refusedTags += input.tag
                    mutableState.update {
                        it.copy(
                            error = CreateMeetingError.TAG_TAKEN,
                            suggestedTag = ConferenceTag.alternative(input.tag, refusedTags),
                        )
                    }
                }

                CreateMeetingOutcome.NotAllowed,
                CreateMeetingOutcome.NoAnswer,
                CreateMeetingOutcome.Offline -> {
                    // Only these three outcomes reach this inner when, so else stands for Offline.
                    val error = when (outcome) {
                        CreateMeetingOutcome.NotAllowed -> CreateMeetingError.NOT_ALLOWED
                        CreateMeetingOutcome.NoAnswer -> CreateMeetingError.NO_ANSWER
                        else -> CreateMeetingError.OFFLINE
                    }
                    showError(error)
                }
            }
        }
    }

    private fun showError(error: CreateMeetingError) {
        mutableState.update { it.copy(error = error) }
    }

    private fun emitLink(action: (link: String) -> ConferenceCreateAction) {
        // Turns the invite link into an action, such as CopyLink, only when an invite exists;
        // otherwise nothing is emitted.
        mutableState.value.invite?.let { emit(action(it.link)) }
    }

    private fun emit(action: ConferenceCreateAction) {
        // Each action is emitted in its own coroutine so that onIntent never suspends, even when
        // emit must wait for buffer space.
        viewModelScope.launch { mutableActions.emit(action) }
    }
}
