/*
 * applyMemberAction turns a member-action push into at most one local effect. memberActionEffect
 * decides, from the target ids and the media the participant currently wants, whether anything
 * must happen; applyMemberAction then logs the result and routes it to the stop or leave callback.
 */
package ru.ralrenix.media.rtc.impl.internal.session

import ru.ralrenix.core.common.Log
import ru.ralrenix.media.rtc.api.MediaKind
import ru.ralrenix.media.rtc.impl.internal.protocol.MemberActionDto

// null if the push is not about this participant or needs nothing done; otherwise the effect it must have
internal fun memberActionEffect(
    push: MemberActionDto,
    selfId: Long,
    microphoneWanted: Boolean,
    cameraWanted: Boolean,
): MemberActionEffect? {
    // An empty id list targets everyone; otherwise only listed ids are affected.
    if (push.id.isNotEmpty() && selfId !in push.id) return null
    return when (push.action) {
        // Turn requests act only on media still wanted, while mute and disconnect apply
        // unconditionally.
        MemberActionDto.ACTION_TURN_CAMERA -> if (cameraWanted) MemberActionEffect.STOP_CAMERA else null
        MemberActionDto.ACTION_TURN_MICROPHONE -> if (microphoneWanted) MemberActionEffect.STOP_MICROPHONE else null
        MemberActionDto.ACTION_MUTE_MICROPHONE -> MemberActionEffect.STOP_MICROPHONE
        MemberActionDto.ACTION_DISCONNECT -> MemberActionEffect.LEAVE
        else -> null
    }
}

internal fun applyMemberAction(
    push: MemberActionDto,
    selfId: Long,
    wanted: Set<MediaKind>,
    stop: (MediaKind) -> Unit,
    leave: () -> Unit,
) {
    val effect = memberActionEffect(
        push,
        selfId,
        MediaKind.MICROPHONE in wanted,
        MediaKind.CAMERA in wanted,
    ) ?: return
    Log.d("Rtc", "member_action ${push.action} -> $effect")
    when (effect) {
        MemberActionEffect.STOP_MICROPHONE -> stop(MediaKind.MICROPHONE)
        MemberActionEffect.STOP_CAMERA -> stop(MediaKind.CAMERA)
        MemberActionEffect.LEAVE -> leave()
    }
}
