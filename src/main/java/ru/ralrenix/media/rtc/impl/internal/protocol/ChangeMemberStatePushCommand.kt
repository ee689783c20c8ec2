/*
 * Pairs the "change_member_state" command name with a serializer that decodes its payload as a
 * list of MemberStateDto entries.
 */
package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.builtins.ListSerializer
import ru.ralrenix.core.protocol.Command

internal data object ChangeMemberStatePushCommand : Command.Subscribe<List<MemberStateDto>> {
    override val command: String = "change_member_state"
    override val payloadSerializer = ListSerializer(MemberStateDto.serializer())
}
