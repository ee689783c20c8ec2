/*
 * Drives an outgoing one-to-one call screen. It rings a contact through the protocol client and
 * waits for the answer push. When the answer is accepted, it asks for a temporary conference under
 * a random tag and enters the room once a creation push with that tag arrives. Screen intents
 * enter through onIntent, while the answer and room pushes are collected in init; these paths
 * share the dialling flag and the pending step. Screen state lives in one StateFlow, and one-shot
 * navigation goes out through a SharedFlow.
 */
package ru.ralrenix.feature.call.personal.impl.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlin.random.Random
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
import ru.ralrenix.feature.call.personal.impl.internal.domain.PersonalCallRoom
import ru.ralrenix.feature.call.personal.impl.internal.domain.PersonalCallStep
import ru.ralrenix.feature.call.personal.impl.internal.domain.grantedDevices
import ru.ralrenix.feature.call.personal.impl.internal.domain.stepFor
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CallRequestDto
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CallRequestFireCommand
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CallResponseDto
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CallResponsePushCommand
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CreateTempConferenceFireCommand
import ru.ralrenix.feature.call.personal.impl.internal.protocol.CreateTempConferencePushCommand
import ru.ralrenix.feature.call.personal.impl.internal.protocol.TempConferenceDto
import ru.ralrenix.feature.chats.api.model.ChatKey
import ru.ralrenix.feature.contacts.api.datasource.ContactsDataSource
import ru.ralrenix.system.permission.Permission
import ru.ralrenix.system.permission.PermissionController
import ru.ralrenix.system.permission.PermissionStatus
import ru.ralrenix.system.permission.requestMissing

class PersonalCallViewModel(
    private val contactId: Long,
    private val contactName: String,
    private val callAddress: String,
    withCamera: Boolean,
    private val protocol: ProtocolClient,
    private val room: PersonalCallRoom,
    private val permissions: PermissionController,
    contacts: ContactsDataSource,
) : ViewModel() {

    @Volatile
    private var dialling = false

    /**
     * Holds the accepted answer's room request between onAnswer and onRoomReady, which consumes it
     * only once, so a repeated room push with the same tag is ignored.
     */
    @Volatile
    private var pending: PersonalCallStep.OpenRoom? = null

    /**
     * Starts with isRinging true, so the screen shows ringing before dial has run.
     */
    private val mutableState = MutableStateFlow(
        PersonalCallState(
            contactName = contactName,
            contactId = contactId,
            withCamera = withCamera,
            isRinging = true,
        )
    )

    val state: StateFlow<PersonalCallState> = mutableState.asStateFlow()
    /**
     * There is no replay, so an action emitted while nothing collects is lost; the one-slot buffer
     * lets emit return without waiting for a slow collector.
     */
    private val mutableActions = MutableSharedFlow<PersonalCallAction>(extraBufferCapacity = 1)
    val actions: SharedFlow<PersonalCallAction> = mutableActions.asSharedFlow()

    init {
        viewModelScope.launch {
            // The avatar becomes null when the contact is absent from the list, and
            // distinctUntilChanged skips state updates caused by changes to other contacts.
            contacts.contacts
                .map { contactList -> contactList.firstOrNull { it.id == contactId }?.avatarHash }
                .distinctUntilChanged()
                .collect { avatarHash -> mutableState.update { it.copy(avatarHash = avatarHash) } }
        }
        viewModelScope.launch {
            // Answers carrying id 0 are handled as well as those carrying this contact's id;
            // answers with any other id are dropped.
            protocol.subscribe(CallResponsePushCommand).collect { answer ->
                if (answer.id == 0L || answer.id == contactId) onAnswer(answer)
            }
        }
        viewModelScope.launch {
            // Every room push is forwarded, and onRoomReady filters them by tag.
            protocol.subscribe(CreateTempConferencePushCommand).collect { onRoomReady(it) }
        }
    }

    fun onIntent(intent: PersonalCallIntent) {
        when (intent) {
            PersonalCallIntent.ScreenShown,
            PersonalCallIntent.RetryClicked -> dial()
            PersonalCallIntent.CancelClicked -> cancel()
            PersonalCallIntent.WriteClicked -> viewModelScope.launch {
                mutableActions.emit(PersonalCallAction.OpenChat(ChatKey.dm(contactId).raw))
            }
            PersonalCallIntent.MicToggled -> toggleMicrophone()
            // Only flips the flag without asking for permission; the camera is checked against
            // grants in askForDevices, which runs only during dial.
            PersonalCallIntent.CameraToggled -> mutableState.update { it.copy(cameraOn = !it.cameraOn) }
        }
    }

    private fun dial() {
        // ScreenShown and RetryClicked both call this, so repeated intents send only one ring
        // request. The flag is cleared by an answer, by cancel or by a failed ring request.
        if (dialling) return
        dialling = true
        mutableState.update { it.copy(isRinging = true, failure = null) }
        viewModelScope.launch {
            // Permissions are settled first, so the state reflects the granted devices before the
            // contact is rung.
            askForDevices()
            // Both push subscriptions must be live before ringing, or a fast answer or room push
            // could arrive unseen.
            protocol.awaitSubscribed(CallResponsePushCommand)
            protocol.awaitSubscribed(CreateTempConferencePushCommand)
            // call_request type 1 rings the contact
            invite(CallRequestDto.TYPE_INVOCATION)
        }
    }

    /**
     * Requests the devices the state currently wants. Example: with micOn true and the microphone
     * not granted, the result is micOn false and microphoneRefused true. With micOn false,
     * microphoneRefused ends up false whatever is granted.
     */
    private suspend fun askForDevices() {
        val before = mutableState.value
        val granted = permissions.grantedDevices(before.micOn, before.cameraOn)
        mutableState.update {
            it.copy(
                micOn = granted.microphone,
                cameraOn = granted.camera,
                microphoneRefused = before.micOn && !granted.microphone,
            )
        }
    }

    /**
     * Turning the microphone off needs no permission. Turning it on opens settings when it was
     * permanently denied, and otherwise asks for permission. If the request throws, the empty map
     * gives a null status, which yields micOn false, microphoneRefused true and
     * microphoneNeedsSettings false.
     */
    private fun toggleMicrophone() {
        val current = mutableState.value
        if (current.micOn) {
            mutableState.update { it.copy(micOn = false) }
            return
        }
        if (current.microphoneNeedsSettings) {
            permissions.openAppSettings()
            return
        }
        viewModelScope.launch {
            val statuses = runCatching { permissions.requestMissing(setOf(Permission.MICROPHONE)) }
                .getOrDefault(emptyMap())
            val status = statuses[Permission.MICROPHONE]
            mutableState.update {
                it.copy(
                    micOn = status == PermissionStatus.GRANTED,
                    microphoneRefused = status != PermissionStatus.GRANTED,
                    microphoneNeedsSettings = status == PermissionStatus.DENIED_PERMANENTLY,
                )
            }
        }
    }

    /**
     * A failed request clears both dialling and ringing, so RetryClicked can ring again; a sent
     * request leaves the state as it was.
     */
    private suspend fun invite(type: Int) {
        try {
            protocol.fire(
                CallRequestFireCommand(CallRequestDto(name = callAddress, id = contactId, type = type))
            )
            Log.d(TAG, "call_request type=$type")
        } catch (failure: Throwable) {
            Log.e(TAG, "call_request ($type) failed", failure)
            dialling = false
            mutableState.update { it.copy(isRinging = false) }
        }
    }

    private suspend fun onAnswer(answer: CallResponseDto) {
        // stepFor receives newTag, so each accepted answer can get a fresh room tag.
        when (val step = stepFor(answer, ::newTag)) {
            is PersonalCallStep.OpenRoom -> {
                // Set before the room request is fired, so a push that arrives right after the
                // fire is matched.
                pending = step
                dialling = false
                Log.d(TAG, "call accepted, asking for a room (${step.tag})")
                mutableState.update { it.copy(isRinging = false) }
                try {
                    protocol.fire(CreateTempConferenceFireCommand(TempConferenceDto(tag = step.tag)))
                } catch (failure: Throwable) {
                    Log.e(TAG, "create_temp_conference failed", failure)
                }
            }
            is PersonalCallStep.Give -> {
                Log.d(TAG, "call ended before it began: ${step.failure}")
                dialling = false
                // The failure is shown, and because dialling is cleared, RetryClicked can dial
                // again.
                mutableState.update { it.copy(isRinging = false, failure = step.failure) }
            }
            PersonalCallStep.KeepRinging -> Unit
        }
    }

    private suspend fun onRoomReady(created: TempConferenceDto) {
        val waitingFor = pending ?: return
        // A push for another tag leaves pending untouched and keeps waiting.
        if (created.tag != waitingFor.tag) return
        // Cleared before entering, so a second push with this tag cannot enter the room twice.
        pending = null
        val current = mutableState.value
        room.enter(
            tag = waitingFor.tag,
            peerId = waitingFor.peerId,
            peerConnectionId = waitingFor.peerConnectionId,
            peerName = contactName,
            devices = CallDevices(microphone = current.micOn, camera = current.cameraOn),
        )
        mutableActions.emit(
            PersonalCallAction.EnterCall(
                tag = waitingFor.tag,
                withCamera = current.cameraOn,
                withMicrophone = current.micOn || current.microphoneRefused,
            )
        )
    }

    private fun cancel() {
        viewModelScope.launch {
            // call_request type 2 withdraws a ringing call
            if (mutableState.value.isRinging) invite(CallRequestDto.TYPE_CANCEL)
            dialling = false
            mutableState.update { it.copy(isRinging = false) }
            mutableActions.emit(PersonalCallAction.Close)
        }
    }

    /**
     * Builds ten characters, each drawn from 36 lowercase letters and digits, giving a string such
     * as "k3x9a0m2qz".
     */
    private fun newTag(): String =
        buildString { repeat(TAG_LENGTH) { append(TAG_ALPHABET[Random.nextInt(TAG_ALPHABET.length)]) } }

    private companion object {
        /**
         * Log tag only; it is unrelated to the room tags from newTag.
         */
        const val TAG = "PersonalCall"
        const val TAG_LENGTH = 10
        const val TAG_ALPHABET = "abcdefghijklmnopqrstuvwxyz0123456789"
    }
}
