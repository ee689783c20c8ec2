/*
 * Members and the active speaker live in two StateFlows for observers. Each applyStates call
 * builds a new id-sorted list from the current one and drops the speaker if that member is gone;
 * clear empties both.
 */
package ru.ralrenix.media.rtc.impl.internal.session

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

import ru.ralrenix.core.common.Log
import ru.ralrenix.media.rtc.api.ConferenceMember
import ru.ralrenix.media.rtc.impl.internal.protocol.MemberStateDto
import ru.ralrenix.media.rtc.impl.internal.protocol.MicrophoneActiveDto

// Tracks conference members from change_member_state pushes, which carry only the changed
// rows and are merged into the current list, and the active speaker from microphone pushes.
internal class MemberRoster(private val selfId: () -> Long) {
    private val _members = MutableStateFlow<List<ConferenceMember>>(emptyList())
    val members: StateFlow<List<ConferenceMember>> = _members.asStateFlow()

    private val _activeSpeakerClientId = MutableStateFlow<Long?>(null)
    val activeSpeakerClientId: StateFlow<Long?> = _activeSpeakerClientId.asStateFlow()

    fun applyStates(updates: List<MemberStateDto>) {
        Log.d(TAG, "change_member_state: ${updates.size} entries")
        val merged = _members.value.associateBy { it.id }.toMutableMap()
        for (update in updates) {
            if (update.id <= 0) continue
            // A row stays only while conferencing and not deleted; any other state or a nonzero
            // deleted flag removes it, and removing an unknown id does nothing.
            if (update.state == MemberStateDto.STATE_CONFERENCING && update.deleted == 0) {
                // Each upsert replaces the whole entry; an empty name falls back to the login.
                merged[update.id] = ConferenceMember(
                    id = update.id,
                    name = update.name.ifEmpty { update.login },
                    hasCamera = update.hasCamera != 0,
                    hasMicrophone = update.hasMicrophone != 0,
                    isSelf = update.id == selfId(),
                )
            } else {
                merged.remove(update.id)
            }
        }
        _members.value = merged.values.sortedBy { it.id }
        // A speaker whose row was just removed is cleared, keeping the speaker inside the roster.
        if (_activeSpeakerClientId.value != null && _activeSpeakerClientId.value !in merged.keys) {
            _activeSpeakerClientId.value = null
        }
    }

    fun applyMicrophoneActive(push: MicrophoneActiveDto) {
        when (push.activeType) {
            MicrophoneActiveDto.TYPE_SPEAK -> _activeSpeakerClientId.value = push.clientId
            // Silence clears the speaker only if it names the current one, so a late silence from
            // someone else keeps a newer speaker; other activeType values are ignored.
            MicrophoneActiveDto.TYPE_SILENT -> if (_activeSpeakerClientId.value == push.clientId) {
                _activeSpeakerClientId.value = null
            }
        }
    }

    fun clear() {
        _members.value = emptyList()
        _activeSpeakerClientId.value = null
    }

    private companion object {
        const val TAG = "Rtc"
    }
}
