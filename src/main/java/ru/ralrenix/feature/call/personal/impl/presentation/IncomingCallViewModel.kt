package ru.ralrenix.feature.call.personal.impl.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.ralrenix.core.common.Log
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.feature.call.personal.impl.internal.domain.CallDevices
import ru.ralrenix.feature.call.personal.impl.internal.domain.IncomingCallEvent
import ru.ralrenix.feature.call.personal.impl.internal.domain.PersonalCallInbox
import ru.ralrenix.feature.call.personal.impl.internal.domain.PersonalCallRoom
import ru.ralrenix.feature.call.personal.impl.internal.domain.grantedDevices
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CallResponseDto
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CallResponseFireCommand
import ru.ralrenix.feature.call.personal.impl.internal.protocol.SendConnectToConferenceDto
import ru.ralrenix.feature.call.personal.impl.internal.protocol.SendConnectToConferencePushCommand
import ru.ralrenix.feature.contacts.api.datasource.ContactsDataSource
import ru.ralrenix.system.permission.PermissionController

internal class IncomingCallViewModel(
    private val callerId: Long,
    private val callerConnectionId: Long,
    private val callerName: String,
    private val protocol: ProtocolClient,
    private val inbox: PersonalCallInbox,
    private val room: PersonalCallRoom,
    private val permissions: PermissionController,
    contacts: ContactsDataSource,
) : ViewModel() {

    private val mutableState = MutableStateFlow(
        IncomingCallState(
            callerName = callerName,
            callerId = callerId,
        ),
    )

    val state: StateFlow<IncomingCallState> = mutableState.asStateFlow()

    private val mutableActions = MutableSharedFlow<IncomingCallAction>(extraBufferCapacity = 1)
    val actions: SharedFlow<IncomingCallAction> = mutableActions.asSharedFlow()

    @Volatile private var answerTaken = false

    /** The devices granted for the answer; null while no answer is pending or once it has been used. */
    @Volatile private var answeredWith: CallDevices? = null

    /** Set once the screen has gone into the call, been closed, or been left after answering. */
    @Volatile private var departed = false

    init {
        room.forgetPreviousEnd()

        // Show the caller's avatar when the caller is among the contacts.
        viewModelScope.launch {
            contacts.contacts
                .map { contacts -> contacts.find { it.id == callerId }?.avatarHash }
                .distinctUntilChanged()
                .collect { hash -> mutableState.update { it.copy(avatarHash = hash) } }
        }

        // Listen for the caller's invitation into the conference and wait until the subscription is in place.
        viewModelScope.launch {
            viewModelScope.launch {
                protocol.subscribe(SendConnectToConferencePushCommand).collect(::onInvited)
            }
            protocol.awaitSubscribed(SendConnectToConferencePushCommand)
        }

        // An answer requested from elsewhere answers this call without the camera.
        viewModelScope.launch {
            inbox.answerRequested.collect { event ->
                if (event.isThisCall() && !answerTaken && !departed) {
                    inbox.answerTaken()
                    answer(withCamera = false)
                }
            }
        }

        // Once the ringing call is no longer this one, the screen closes.
        viewModelScope.launch {
            inbox.ringing.collect { event ->
                if (!event.isThisCall()) close()
            }
        }
    }

    private fun IncomingCallEvent.Caller?.isThisCall(): Boolean =
        this != null && id == callerId && connectionId == callerConnectionId

    fun onIntent(intent: IncomingCallIntent) {
        when (intent) {
            is IncomingCallIntent.AnswerClicked -> answer(intent.withCamera)
            IncomingCallIntent.DeclineClicked -> decline()
            IncomingCallIntent.HangUpClicked -> hangUpWhileAnswering()
            IncomingCallIntent.ScreenLeft -> leave()
        }
    }

    /**
     * Before the answer, leaving only backgrounds the screen; after the answer, the pending answer
     * is dropped.
     */
    private fun leave() {
        if (departed) return

        if (!answerTaken) {
            // Leaving the screen is not deciding the call.
            inbox.screenLeft()
            return
        }

        departed = true
        answeredWith = null
        inbox.clear()
    }

    /** Answers the call and waits for the caller's invitation, giving up if none comes in time. */
    private fun answer(withCamera: Boolean) {
        if (answerTaken) return
        answerTaken = true

        inbox.silence()

        mutableState.update { it.copy(isAnswering = true, answeringWithCamera = withCamera) }

        viewModelScope.launch {
            answeredWith = permissions.grantedDevices(true, withCamera)

            respond(CallResponseDto.TYPE_ACCEPT)

            delay(INVITE_TIMEOUT_MILLIS)
            if (!departed) {
                Log.d(TAG, "no room came within ${INVITE_TIMEOUT_MILLIS / MILLIS_PER_SECOND} s of answering")
                giveUp()
            }
        }
    }

    /** Withdraws an answer that has not yet led into the call. */
    private fun hangUpWhileAnswering() {
        if (departed) return
        viewModelScope.launch {
            respond(CallResponseDto.TYPE_REFUSE)
            giveUp()
        }
    }

    /** Drops the pending answer and closes the screen. */
    private fun giveUp() {
        answeredWith = null
        inbox.clear()
        close()
    }

    private fun decline() {
        viewModelScope.launch {
            respond(CallResponseDto.TYPE_REFUSE)
            // A newer call that arrived while the refusal was sent keeps its state.
            if (inbox.ringing.value.isThisCall()) inbox.clear()
        }
    }

    /** Sends a `call_response` of the given type; a failure is only logged. */
    private suspend fun respond(stage: Int) {
        runCatching {
            protocol.fire(
                CallResponseFireCommand(
                    CallResponseDto(
                        id = callerId,
                        connectionId = callerConnectionId,
                        name = callerName,
                        type = stage,
                    ),
                ),
            )
        }.onFailure { Log.e(TAG, "call_response ($stage) failed", it) }
    }

    /** The caller invited us into the conference: go in with the devices granted when answering. */
    private suspend fun onInvited(invite: SendConnectToConferenceDto) {
        val devices = answeredWith ?: return
        if (invite.tag.isEmpty()) return
        if (departed) return

        departed = true
        answeredWith = null
        inbox.clear()

        Log.d(TAG, "invited into ${invite.tag}, going in with $devices")

        room.join(invite.tag, callerName, devices)
        mutableActions.emit(
            IncomingCallAction.EnterCall(
                tag = invite.tag,
                callerName = callerName,
                withCamera = devices.camera,
            ),
        )
    }

    private fun close() {
        if (departed) return
        departed = true
        mutableState.update { it.copy(isGone = true) }
    }

    // Stop the ringing when the screen goes away.
    override fun onCleared() {
        inbox.silence()
        super.onCleared()
    }

    private companion object {
        const val TAG = "PersonalCall"

        const val INVITE_TIMEOUT_MILLIS = 20_000L

        const val MILLIS_PER_SECOND = 1_000L
    }
}
