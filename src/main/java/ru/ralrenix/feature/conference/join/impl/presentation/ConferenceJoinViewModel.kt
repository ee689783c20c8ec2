/*
 * Backs the screen shown before joining a conference. It keeps one state flow that several
 * collectors started in init fill from the conference list, the auth session, the audio routes and
 * the permission statuses. Screen intents change that state, switch the preview camera and emit
 * one-shot actions such as navigation. Every change to permissions or to cameraEnabled ends in
 * syncCamera, so the camera follows the state. Joining hands the effective mic and camera choice
 * to the session.
 */
package ru.ralrenix.feature.conference.join.impl.presentation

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
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.feature.conference.info.api.repository.ConferenceInfoRepository
import ru.ralrenix.media.audio.route.api.AudioRouteController
import ru.ralrenix.media.audio.route.api.AudioRouteId
import ru.ralrenix.media.audio.route.api.PreferLoudspeakerForVideoUseCase
import ru.ralrenix.media.rtc.api.ConferenceSession
import ru.ralrenix.media.video.camera.api.CameraSource
import ru.ralrenix.media.video.camera.api.LensFacing
import ru.ralrenix.system.permission.Permission
import ru.ralrenix.system.permission.PermissionController

class ConferenceJoinViewModel internal constructor(
    private val tag: String,
    withVideo: Boolean,
    repository: ConferenceInfoRepository,
    private val permissions: PermissionController,
    authStateChanges: AuthStateChangesUseCase,
    private val camera: CameraSource,
    private val audioRoutes: AudioRouteController,
    private val session: ConferenceSession,
    private val preferLoudspeaker: PreferLoudspeakerForVideoUseCase,
) : ViewModel() {
    /**
     * Only cameraEnabled is seeded from withVideo; every other field starts at its
     * ConferenceJoinState default until the collectors fill it.
     */
    private val mutableState = MutableStateFlow(
        ConferenceJoinState(
            cameraEnabled = withVideo,
        ),
    )
    val state: StateFlow<ConferenceJoinState> = mutableState.asStateFlow()

    /**
     * With no replay or buffer, an action emitted while nothing collects is dropped rather than
     * delivered later.
     */
    private val mutableActions = MutableSharedFlow<ConferenceJoinAction>()
    val actions: SharedFlow<ConferenceJoinAction> = mutableActions.asSharedFlow()
    /**
     * Gives the screen the same camera instance that syncCamera and flipCamera drive.
     */
    val previewCamera: CameraSource get() = camera

    init {
        viewModelScope.launch {
            repository.conferences.collect { conferences ->
                val conference = conferences.firstOrNull { it.tag == tag }
                mutableState.update {
                    it.copy(
                        meetingName = conference?.name ?: tag,
                        roomParticipants = conference?.participantsCount ?: 0,
                    )
                }
            }
        }
        viewModelScope.launch {
            // A null session clears joinAsName to an empty string.
            authStateChanges().collect { session ->
                mutableState.update { it.copy(joinAsName = session?.displayName ?: "") }
            }
        }
        viewModelScope.launch {
            audioRoutes.routes.collect { routes ->
                mutableState.update { it.copy(audioRoutes = routes) }
                // The state gets the new route list before the loudspeaker preference runs on the
                // same list.
                preferLoudspeaker(routes)
            }
        }
        viewModelScope.launch {
            audioRoutes.selectedRoute.collect { route ->
                mutableState.update { it.copy(selectedAudioRouteId = route?.id) }
            }
        }
        // Runs last, so the camera is only turned on once the permission statuses are known.
        refreshPermissions()
    }

    fun onIntent(intent: ConferenceJoinIntent) {
        when (intent) {
            ConferenceJoinIntent.BackClicked -> emit(ConferenceJoinAction.NavigateBack)
            ConferenceJoinIntent.RequestPermissions -> requestPermissions()
            ConferenceJoinIntent.OpenAppSettings -> permissions.openAppSettings()
            ConferenceJoinIntent.ToggleMic -> {
                // A disallowed toggle leaves the state unchanged, not just the flag.
                mutableState.update { state ->
                    if (!state.micToggleAllowed) state else state.copy(micEnabled = !state.micEnabled)
                }
            }
            ConferenceJoinIntent.ToggleCamera -> {
                mutableState.update { state ->
                    if (!state.cameraToggleAllowed) state else state.copy(cameraEnabled = !state.cameraEnabled)
                }
                // Runs after the update, so it reads the toggled value.
                syncCamera()
            }
            ConferenceJoinIntent.FlipCamera -> flipCamera()
            ConferenceJoinIntent.OpenAudioSheet -> mutableState.update { it.copy(audioSheetVisible = true) }
            ConferenceJoinIntent.CloseAudioSheet -> mutableState.update { it.copy(audioSheetVisible = false) }
            is ConferenceJoinIntent.SelectAudioRoute -> audioRoutes.selectRoute(AudioRouteId(intent.routeId))
            ConferenceJoinIntent.JoinClicked -> {
                // Clamps each choice to what is allowed: micEnabled true with micToggleAllowed
                // false becomes false in both the join request and the EnterCall action.
                val current = mutableState.value.let {
                    it.copy(
                        micEnabled = it.micEnabled && it.micToggleAllowed,
                        cameraEnabled = it.cameraEnabled && it.cameraToggleAllowed,
                    )
                }
                // Launched without waiting, so the join below does not wait for the notification
                // prompt.
                requestCallNotifications()
                session.join(tag, current.requestedMedia(), current.frontCamera)
                emit(ConferenceJoinAction.EnterCall(tag, current.micEnabled, current.cameraEnabled))
            }
        }
    }

    /**
     * Resets cameraEnabled every time the screen is entered, discarding any earlier toggle.
     */
    fun onScreenEntered(withVideo: Boolean) {
        mutableState.update { it.copy(cameraEnabled = withVideo) }
        syncCamera()
    }

    /**
     * Unlike onCleared, this leaves the view model and its state in place.
     */
    fun onScreenLeft() {
        camera.turnOff()
    }

    override fun onCleared() {
        camera.turnOff()
        super.onCleared()
    }

    /**
     * Reads both statuses inside a coroutine, then calls syncCamera so the camera matches the new
     * mode.
     */
    fun refreshPermissions() {
        viewModelScope.launch {
            val cameraStatus = permissions.status(Permission.CAMERA)
            val microphoneStatus = permissions.status(Permission.MICROPHONE)
            mutableState.update { state ->
                state.copy(cameraStatus = cameraStatus, microphoneStatus = microphoneStatus)
            }
            syncCamera()
        }
    }

    private fun requestCallNotifications() {
        viewModelScope.launch {
            // The outcome is ignored; joining does not depend on it.
            runCatching {
                permissions.request(Permission.NOTIFICATIONS)
            }
        }
    }

    private fun requestPermissions() {
        viewModelScope.launch {
            val result = permissions.request(
                setOf(Permission.CAMERA, Permission.MICROPHONE, Permission.NOTIFICATIONS),
            )
            // A permission missing from the result keeps its previous status; the notifications
            // result is not stored.
            mutableState.update { state ->
                state.copy(
                    cameraStatus = result[Permission.CAMERA] ?: state.cameraStatus,
                    microphoneStatus = result[Permission.MICROPHONE] ?: state.microphoneStatus,
                )
            }
            syncCamera()
        }
    }

    private fun syncCamera() {
        val current = mutableState.value
        // Any permission mode other than GRANTED turns the camera off, even when cameraEnabled is
        // true.
        if (current.permissionMode == JoinPermissionMode.GRANTED && current.cameraEnabled) {
            camera.turnOn()
        } else {
            camera.turnOff()
        }
    }

    private fun flipCamera() {
        // The flag flips even if no camera has the wanted facing; in that case selectCamera is not
        // called and the active camera stays as it was.
        mutableState.update { it.copy(frontCamera = !it.frontCamera) }
        val facing = if (mutableState.value.frontCamera) LensFacing.FRONT else LensFacing.BACK
        camera.availableCameras.value
            .firstOrNull { it.lensFacing == facing }
            ?.let { camera.selectCamera(it.id) }
    }

    private fun emit(action: ConferenceJoinAction) {
        // Each action gets its own coroutine, so callers never suspend.
        viewModelScope.launch { mutableActions.emit(action) }
    }
}
