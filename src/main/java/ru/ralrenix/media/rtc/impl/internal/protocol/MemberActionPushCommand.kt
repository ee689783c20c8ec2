/*
 * A single stateless object pairs the push name with the serializer that decodes its payload.
 */
package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.KSerializer

import ru.ralrenix.core.protocol.Command

/**
 * Subscription to `member_action` pushes carrying a [MemberActionDto].
 */
internal data object MemberActionPushCommand : Command.Subscribe<MemberActionDto> {
    override val command: String = "member_action"
    /**
     * The generated kotlinx serializer fills any missing payload field with the DTO's default,
     * such as empty ids or zero action.
     */
    override val payloadSerializer: KSerializer<MemberActionDto> = MemberActionDto.serializer()
}
