/*
 * Drives a conference call screen. It folds the session controller's flows, the audio routes, the
 * contacts and the stored layout into one ConferenceCallState, and it turns each user intent into
 * a session call, an audio-route call or a state update. One-shot navigation and clipboard
 * requests go out through a separate shared flow. The init block starts every observer in
 * viewModelScope, and the collector classes are handed this view model so they can reach its
 * internal members. Two close paths share the closing flag: the explicit hang-up and the watcher
 * that fires when a session run ends.
 */
package ru.ralrenix.feature.conference.call.impl.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import kotlin.time.Clock

import ru.ralrenix.core.common.Log
import ru.ralrenix.core.common.formatCallDuration
import ru.ralrenix.core.common.initialsOf
import ru.ralrenix.core.common.meetingLink
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.feature.chats.api.model.ChatKey
import ru.ralrenix.feature.conference.call.impl.domain.CallLayoutPreference
import ru.ralrenix.feature.conference.call.impl.domain.DeviceAccess
import ru.ralrenix.feature.conference.call.impl.domain.model.CallLayout
import ru.ralrenix.feature.contacts.api.datasource.ContactsDataSource
import ru.ralrenix.feature.contacts.api.model.Contact
import ru.ralrenix.media.audio.route.api.AudioRouteController
import ru.ralrenix.media.audio.route.api.AudioRouteId
import ru.ralrenix.media.rtc.api.ConferenceMember
import ru.ralrenix.media.rtc.api.ConferenceSessionController
import ru.ralrenix.media.rtc.api.ConferenceSessionState
import ru.ralrenix.media.rtc.api.MediaKind
import ru.ralrenix.media.rtc.api.RemoteVideoStream
import ru.ralrenix.media.rtc.api.publishes
import ru.ralrenix.media.rtc.api.screenShare
import ru.ralrenix.media.rtc.api.videoFor
import ru.ralrenix.media.rtc.api.videoOf
import ru.ralrenix.media.video.api.VideoSource
import ru.ralrenix.system.permission.PermissionController

/**
 * The tag identifies the conference. It feeds the invite link, the chat key and every Retry join.
 * withMicrophone and withCamera fix the media requested at open time.
 */
class ConferenceCallViewModel internal constructor(
    internal val tag: String,
    internal val fallbackTitle: String,
    private val withMicrophone: Boolean,
    private val withCamera: Boolean,
    internal val session: ConferenceSessionController,
    private val audioRoutes: AudioRouteController,
    private val layoutPreference: CallLayoutPreference,
    private val contacts: ContactsDataSource,
    permissions: PermissionController,
    account: AuthStateChangesUseCase,
) : ViewModel() {

    /**
     * Whether the user picked a layout in this session. A choice made won't be
     * overwritten by a delayed read of the stored preference.
     */
    private var layoutChosen = false

    /**
     * The starting layout uses the preference value if it is already known, and CallLayout.DEFAULT
     * otherwise. The invite link is built once from the server of the account current at
     * construction, or from an empty server when there is none.
     */
    internal val mutableState = MutableStateFlow(
        ConferenceCallState(
            layout = layoutPreference.known.value ?: CallLayout.DEFAULT,
            inviteLink = meetingLink(account().value?.server.orEmpty(), tag),
        ),
    )
    val state: StateFlow<ConferenceCallState> = mutableState.asStateFlow()

    /** Client id → contact with the same id. */
    internal var contactsById: Map<Long, Contact> = emptyMap()

    /** Access checks for the devices this call publishes. */
    internal val blocked = BlockedDevices(DeviceAccess(permissions), session, mutableState)

    /**
     * This has no replay and no buffer. With no subscriber an emitted action is dropped, and with
     * one the emit suspends until it is taken, which is why every emit below runs in a launched
     * coroutine.
     */
    private val _actions = MutableSharedFlow<ConferenceCallAction>()
    val actions: SharedFlow<ConferenceCallAction> = _actions.asSharedFlow()

    init {
        Log.d(TAG, "call vm created: tag=$tag session=${session.state.value}")
        observeSession()
        observeContacts()
        observeAudioRoutes()
        observePublishFailures()
        // Checks access only for the media the call was opened with, not for devices toggled
        // later.
        viewModelScope.launch { blocked.findAmong(requestedMedia()) }
        restoreLayout()
        closeWhenSessionEnds()
        tickTimer()
    }

    override fun onCleared() {
        Log.d(TAG, "call vm cleared: tag=$tag session=${session.state.value}")
        super.onCleared()
    }

    private fun restoreLayout() {
        viewModelScope.launch {
            // Waits for the first stored value. If a layout was picked while the read was pending,
            // the stored value is discarded so the user's choice stands.
            val stored = layoutPreference.layout.first()
            if (!layoutChosen) mutableState.update { it.copy(layout = stored) }
        }
    }

    /**
     * Sheet flags change synchronously through update. Anything that emits an action is launched,
     * because emit can suspend.
     */
    fun onIntent(intent: ConferenceCallIntent) {
        when (intent) {
            ConferenceCallIntent.ToggleMic -> togglePublishing(MediaKind.MICROPHONE)

            ConferenceCallIntent.ToggleCamera -> togglePublishing(MediaKind.CAMERA)

            ConferenceCallIntent.FlipCamera -> session.flipCamera()

            ConferenceCallIntent.OpenMore -> mutableState.update { it.copy(moreSheetVisible = true) }
            ConferenceCallIntent.CloseMore -> mutableState.update { it.copy(moreSheetVisible = false) }
            ConferenceCallIntent.OpenLayouts -> mutableState.update {
                it.copy(layoutSheetVisible = true)
            }

            ConferenceCallIntent.CloseLayouts -> mutableState.update {
                it.copy(layoutSheetVisible = false)
            }

            is ConferenceCallIntent.SelectLayout -> selectLayout(intent.layout)

            ConferenceCallIntent.OpenParticipants -> mutableState.update {
                it.copy(participantsSheetVisible = true)
            }

            ConferenceCallIntent.CloseParticipants -> mutableState.update {
                // Clearing the query here means the list opens unfiltered next time.
                it.copy(participantsSheetVisible = false, participantsQuery = "")
            }

            is ConferenceCallIntent.OpenParticipantProfile ->
                openProfile(intent.clientId)

            ConferenceCallIntent.CloseParticipantProfile -> mutableState.update {
                it.copy(profile = null)
            }

            is ConferenceCallIntent.ParticipantsQueryChanged ->
                mutableState.update { it.copy(participantsQuery = intent.query) }

            ConferenceCallIntent.OpenAudioRoutes -> mutableState.update {
                it.copy(audioSheetVisible = true)
            }

            ConferenceCallIntent.CloseAudioRoutes -> mutableState.update {
                it.copy(audioSheetVisible = false)
            }

            // Flips whatever the session currently reports, so two quick taps return to the
            // starting value.
            ConferenceCallIntent.ToggleIncomingAudio ->
                session.setIncomingAudioMuted(!session.incomingAudioMuted.value)

            is ConferenceCallIntent.SelectAudioRoute ->
                audioRoutes.selectRoute(AudioRouteId(intent.routeId))

            // The more sheet is hidden before the chat is requested, so it isn't still open when
            // the user returns.
            ConferenceCallIntent.OpenChat -> viewModelScope.launch {
                mutableState.update { it.copy(moreSheetVisible = false) }
                _actions.emit(ConferenceCallAction.OpenChat(ChatKey.conference(tag).raw))
            }

            ConferenceCallIntent.OpenInvite -> viewModelScope.launch {
                // Invite can be reached from both the more sheet and the participants sheet, so
                // both are closed.
                mutableState.update { it.copy(moreSheetVisible = false, participantsSheetVisible = false) }
                _actions.emit(
                    ConferenceCallAction.OpenInvite(tag, mutableState.value.meetingName),
                )
            }

            ConferenceCallIntent.CopyInviteLink -> viewModelScope.launch {
                _actions.emit(ConferenceCallAction.CopyLink(mutableState.value.inviteLink))
            }

            // Leaves the screen without leaving the session.
            ConferenceCallIntent.Minimize -> viewModelScope.launch {
                _actions.emit(ConferenceCallAction.NavigateBack)
            }

            ConferenceCallIntent.HangUp -> hangUp()

            // Rejoins with the media requested at open time, not the current toggles, and keeps
            // the current camera facing.
            ConferenceCallIntent.Retry ->
                session.join(tag, requestedMedia(), session.frontCamera.value)

            // Permissions may have changed while the screen was in the background, so blocked
            // devices are checked again on resume.
            ConferenceCallIntent.ScreenResumed -> viewModelScope.launch {
                blocked.recheck()
            }

            ConferenceCallIntent.AllowBlockedDevice ->
                viewModelScope.launch { blocked.allowCurrent() }

            ConferenceCallIntent.DismissPublishFailure -> mutableState.update {
                it.copy(failedDevice = null)
            }
        }
    }

    /** Shows the device the session failed to publish. */
    private fun observePublishFailures() {
        viewModelScope.launch {
            session.publishFailures.collect(PublishFailuresCollector(this@ConferenceCallViewModel))
        }
    }

    private fun togglePublishing(kind: MediaKind) {
        // Touching the device named in the failure banner dismisses that banner. A failure on the
        // other device stays shown.
        mutableState.update { if (it.failedDevice == kind) it.copy(failedDevice = null) else it }

        // A device still wanted but not yet published counts as on.
        val on = session.devices.value.publishes(kind) || kind in session.wanted.value
        // For example, if the camera was asked for but hasn't published yet, a tap switches it off
        // instead of starting a second switch-on.
        if (on) {
            session.setPublishing(kind, false)
            return
        }
        // Switching on goes through the access check, which may block the device instead of
        // publishing it.
        viewModelScope.launch { blocked.switchOn(kind) }
    }

    /** The media this call was opened with. */
    private fun requestedMedia(): Set<MediaKind> = buildSet {
        if (withMicrophone) add(MediaKind.MICROPHONE)
        if (withCamera) add(MediaKind.CAMERA)
    }

    private fun openProfile(clientId: Long) {
        // Only a member that currently has a tile can be opened, so an unknown id does nothing.
        // Blank contact fields become null so the profile can hide them.
        val tile = mutableState.value.tiles.firstOrNull { it.clientId == clientId } ?: return
        val contact = contactsById[clientId]
        mutableState.update {
            it.copy(
                profile = CallProfileUi(
                    clientId = tile.clientId,
                    name = tile.name,
                    initials = tile.initials,
                    colorArgb = tile.colorArgb,
                    isSelf = tile.isSelf,
                    micOn = tile.micOn,
                    position = contact?.position?.takeIf { it.isNotBlank() },
                    email = contact?.email?.takeIf { it.isNotBlank() },
                    phone = contact?.phone?.takeIf { it.isNotBlank() },
                    avatarHash = contact?.avatarHash,
                ),
            )
        }
    }

    /**
     * Leaves the session, waits a bounded time for it to become idle, then
     * closes the screen.
     */
    private fun hangUp() {
        viewModelScope.launch {
            // If the session is already Idle, leave is skipped and the screen closes at once.
            if (session.state.value != ConferenceSessionState.Idle) {
                session.leave()
                // If Idle never arrives within the timeout, the screen still closes.
                withTimeoutOrNull(LEAVE_TIMEOUT_MILLIS) { awaitSessionIdle() }
            }
            closeOnDemand()
        }
    }

    /** Set once the screen has been asked to close; re-armed when a new run starts. */
    private var closing = false

    /**
     * Called only from hangUp, after the bounded wait for Idle.
     */
    private suspend fun closeOnDemand() {
        // Only one NavigateBack per session run. Setting the guard here makes the watcher in
        // closeWhenSessionEnds skip its own close when the session becomes idle after a hang-up.
        if (closing) return
        closing = true
        _actions.emit(ConferenceCallAction.NavigateBack)
    }

    /**
     * Called by the session-end watcher. It shares the guard with closeOnDemand, so whichever runs
     * first emits the only NavigateBack.
     */
    private suspend fun closeAfterSessionEnded() {
        if (closing) return
        closing = true
        _actions.emit(ConferenceCallAction.NavigateBack)
    }

    /**
     * Closes the screen each time a session run ends, re-arming the close guard
     * when a new run starts.
     */
    private fun closeWhenSessionEnds() {
        viewModelScope.launch {
            // For example, Connected clears the guard, then Idle emits NavigateBack. After a
            // Retry, reaching Connected again clears the guard, so the next Idle can close the
            // screen once more. The loop ends when viewModelScope is cancelled.
            while (isActive) {
                // Waits for Connected before watching for Idle. An Idle state before the first join
                // therefore never closes the screen. Reaching Connected again, for example after
                // Retry, re-arms the close guard.
                session.state.first { it is ConferenceSessionState.Connected }
                closing = false
                // Suspends until the sessionIdle predicate accepts the current state.
                session.state.first(::sessionIdle)
                closeAfterSessionEnded()
            }
        }
    }

    /** The room-wide session data, folded into one projection. */
    private fun room(): Flow<RoomProjection> = combine(
        session.state,
        session.conferenceName,
        session.members,
        session.videos,
        session.devices,
    ) { state, conferenceName, members, remoteVideos, localDevices ->
        RoomProjection(
            state = state,
            name = conferenceName,
            tiles = buildTiles(members, remoteVideos, localDevices.videoOf(MediaKind.CAMERA)),
            activeSpeakerId = null,
            share = buildShare(members, remoteVideos),
        )
    }.combine(session.activeSpeakerClientId, ::roomSpeakerProjection)

    /**
     * A device reads as on while it is published, and as connecting while it is still wanted but
     * not yet published.
     */
    private fun localControls(): Flow<LocalControls> = combine(
        session.devices,
        session.wanted,
        session.frontCamera,
        session.incomingAudioMuted,
        ::combineLocalControls,
    )

    /** Mirrors reconnection, the one-to-one flag, the room and the local controls into the state. */
    private fun observeSession() {
        viewModelScope.launch {
            // Reconnection is collected separately from the room, so a reconnect can be shown even
            // while the room data is unchanged.
            session.reconnecting.collect(SessionReconnectingCollector(this@ConferenceCallViewModel))
        }
        viewModelScope.launch {
            session.isPersonalCall.collect { personal ->
                mutableState.update { it.copy(oneToOne = personal) }
            }
        }
        viewModelScope.launch {
            // Any emission from any of the combined session flows rebuilds the tile list and the
            // screen-share entry. The result is handed to SessionCollector as one value.
            combine(room(), localControls(), ::roomAndControls)
                .collect(SessionCollector(this@ConferenceCallViewModel))
        }
    }

    private fun buildShare(
        members: List<ConferenceMember>,
        remoteVideos: List<RemoteVideoStream>,
    ): ScreenShareUi? {
        // Only the stream picked by screenShare() is considered. No share is shown if its client
        // id isn't among the current members.
        val stream = remoteVideos.screenShare() ?: return null
        val presenter = members.firstOrNull { it.id == stream.clientId } ?: return null
        return ScreenShareUi(
            clientId = presenter.id,
            presenterName = presenter.name,
            source = stream.source,
        )
    }

    private fun observeContacts() {
        viewModelScope.launch {
            // Collection lasts for the whole view model lifetime, so contact changes keep reaching
            // the collector.
            contacts.contacts.collect(ContactsCollector(this@ConferenceCallViewModel))
        }
    }

    /**
     * Updates the call timer once a second from
     * [ConferenceSessionController.joinedAtMillis].
     */
    private fun tickTimer() {
        viewModelScope.launch {
            while (true) {
                // While joinedAtMillis is null, nothing is written, so the previous label and
                // timerRunning value stay. It uses wall-clock time, so a change to the device
                // clock shifts the label.
                session.joinedAtMillis.value?.let { joinedAt ->
                    val elapsedSec = (Clock.System.now().toEpochMilliseconds() - joinedAt) /
                        MILLIS_PER_SECOND
                    // Integer division truncates. For example, 125 999 ms since joining gives 125
                    // s, which is then formatted.
                    val label = formatCallDuration(elapsedSec)
                    mutableState.update {
                        it.copy(elapsedText = label, timerRunning = true)
                    }
                }
                // Ticks are not aligned to the join time, so the label can trail the true duration
                // by up to about a second. The delay is cancellable, so the loop stops with
                // viewModelScope.
                delay(TIMER_TICK_MILLIS)
            }
        }
    }

    /** Mirrors the available and the selected audio routes into the state. */
    private fun observeAudioRoutes() {
        viewModelScope.launch {
            // The route list and the selected route are collected separately, so each collector
            // sees changes to its own flow.
            audioRoutes.routes.collect(AudioRoutesCollector(this@ConferenceCallViewModel))
        }
        viewModelScope.launch {
            audioRoutes.selectedRoute.collect(AudioRouteSelectionCollector(this@ConferenceCallViewModel))
        }
    }

    private fun selectLayout(layout: CallLayout) {
        // Set before anything else so a pending stored-layout read can't override this choice.
        layoutChosen = true
        mutableState.update { it.copy(layout = layout) }
        // Persists the choice so that restoreLayout picks it up in a later session.
        layoutPreference.save(layout)
    }

    private fun buildTiles(
        members: List<ConferenceMember>,
        remoteVideos: List<RemoteVideoStream>,
        localVideo: VideoSource?,
    ): List<CallTileUi> {
        // Counts remote members only, so self never uses a palette slot. For example, with members
        // [remote, self, remote], the remotes get PALETTE[0] and PALETTE[1]. Colours follow member
        // order, so a reorder can recolour tiles.
        var remoteIndex = 0
        return members.map { member ->
            val accent = if (member.isSelf) {
                // Self always gets this fixed accent, whatever its position in the list.
                0xFF11324A
            } else {
                CallTileUi.PALETTE[remoteIndex++ % CallTileUi.PALETTE.size]
            }
            CallTileUi(
                clientId = member.id,
                name = member.name,
                initials = initialsOf(member.name),
                colorArgb = accent,
                isSelf = member.isSelf,
                micOn = member.hasMicrophone,
                // Stamped from the active speaker by SessionCollector.
                isSpeaking = false,
                video = if (member.isSelf) localVideo else remoteVideos.videoFor(member.id),
                // Avatar of the contact with the same id, if any.
                avatarHash = contactsById[member.id]?.avatarHash,
            )
        }
    }

    private companion object {
        /** How long to wait for the session to become idle before closing. */
        const val LEAVE_TIMEOUT_MILLIS = 3_000L
        /**
         * Interval between timer label refreshes.
         */
        const val TIMER_TICK_MILLIS = 1_000L
        const val MILLIS_PER_SECOND = 1_000L
        const val TAG = "CallVm"
    }
}
