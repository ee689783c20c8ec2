package ru.ralrenix.feature.conference.info.network.push

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer

import ru.ralrenix.core.protocol.Command
import ru.ralrenix.feature.conference.info.network.dto.ConferenceDto

/**
 * Push on the `conferences_list` channel, carrying the conferences as a bare JSON array.
 */
data object ConferencesListPushCommand : Command.Subscribe<List<ConferenceDto>> {
    override val command: String = "conferences_list"
    /**
     * The payload is a bare array, so it is decoded as a list rather than as a wrapper object.
     */
    override val payloadSerializer: KSerializer<List<ConferenceDto>> =
        ListSerializer(ConferenceDto.serializer())
}
