package ru.ralrenix.feature.conference.call.impl.presentation

import ru.ralrenix.feature.conference.call.impl.domain.model.CallLayout
import ru.ralrenix.media.audio.route.api.AudioRouteId
import ru.ralrenix.media.audio.route.api.AudioRouteInfo
import ru.ralrenix.media.rtc.api.ConferenceFailure
import ru.ralrenix.media.rtc.api.MediaKind

/**
 * Immutable screen state. The defaults describe a call that is still connecting, with mic and
 * camera off and no tiles. With no tiles, alone, hasStrip and noticeBelowStage all read false.
 */
data class ConferenceCallState(
    val meetingName: String = "",
    val connecting: Boolean = true,
    val failure: ConferenceFailure? = null,
    val elapsedText: String = "00:00",
    val timerRunning: Boolean = false,
    val micEnabled: Boolean = false,
    val cameraEnabled: Boolean = false,
    val micConnecting: Boolean = false,
    val cameraConnecting: Boolean = false,
    val failedDevice: MediaKind? = null,
    val blockedDevice: MediaKind? = null,
    val blockedNeedsSettings: Boolean = false,
    val frontCamera: Boolean = true,
    val tiles: List<CallTileUi> = emptyList(),
    val share: ScreenShareUi? = null,
    val layout: CallLayout = CallLayout.DEFAULT,
    val focusedClientId: Long? = null,
    val layoutSheetVisible: Boolean = false,
    val moreSheetVisible: Boolean = false,
    val participantsSheetVisible: Boolean = false,
    val participantsQuery: String = "",
    val profile: CallProfileUi? = null,
    /** The user muted incoming audio. */
    val incomingAudioMuted: Boolean = false,
    /** The audio-output sheet is open. */
    val audioSheetVisible: Boolean = false,
    /** Whether the chat action is offered. */
    val canChat: Boolean = true,
    /**
     * A 1-on-1 call: never counts as alone and never shows a thumbnail strip or
     * below-stage notices.
     */
    val oneToOne: Boolean = false,
    /** The invite link; empty when there is none. */
    val inviteLink: String = "",
    /** The connection is being re-established. */
    val reconnecting: Boolean = false,

    val audioRoutes: List<AudioRouteInfo> = emptyList(),
    val selectedAudioRouteId: AudioRouteId? = null
) {
    /** Whether the more sheet has anything to offer. */
    val hasMoreActions: Boolean get() = cameraEnabled || canChat

    /** Mute reads "on" when it is, or is becoming, enabled. */
    val micLooksOn: Boolean get() = micEnabled || micConnecting

    /**
     * Same rule as the mic: the camera reads on while it is still connecting.
     */
    val cameraLooksOn: Boolean get() = cameraEnabled || cameraConnecting

    /**
     * Counts every tile, including the local user's own tile.
     */
    val participantsCount: Int get() = tiles.size

    /** Tiles matching the participants-sheet filter query. */
    val participantsMatchingQuery: List<CallTileUi>
        get() = participantsQuery.trim().let { q ->
            if (q.isEmpty()) tiles else tiles.filter { it.name.contains(q, ignoreCase = true) }
        }

    /** A thumbnail strip exists with several tiles in speaker mode, or whenever a share pins the stage. */
    val hasStrip: Boolean
        get() = !oneToOne && !alone && tiles.size > 1 && (share != null || layout == CallLayout.SPEAKER)

    /** The participant-referencing notices sit below the stage only in gallery mode with several tiles. */
    val noticeBelowStage: Boolean
        get() = !oneToOne && !alone && share == null && layout == CallLayout.GALLERY && tiles.size > 1

    /** Only the local user is in the room. */
    val alone: Boolean get() = !oneToOne && failure == null && tiles.size == 1 && tiles.single().isSelf

    companion object {

        /**
         * Sample state with no failure and connecting switched off, so it shows an established,
         * running call.
         */
        fun fake(): ConferenceCallState {
            // Seven tiles, built from indices 0 to 6. More than one tile keeps alone false, so the
            // multi-tile flags can be seen.
            val tiles = List(7) { CallTileUi.fake(it) }
            return ConferenceCallState(
                meetingName = "Radio",
                elapsedText = "04:12",
                timerRunning = true,
                micEnabled = true,
                cameraEnabled = true,
                connecting = false,
                tiles = tiles,
                focusedClientId = 101L,
            )
        }
    }
}
