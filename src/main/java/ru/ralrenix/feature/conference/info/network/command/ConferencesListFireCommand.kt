/*
 * Defines a fire command whose payload is a list of conference DTOs, sent under one fixed command
 * name.
 */
package ru.ralrenix.feature.conference.info.network.command

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import ru.ralrenix.core.protocol.Command
import ru.ralrenix.feature.conference.info.network.dto.ConferenceDto

internal data class ConferencesListFireCommand(
    override val data: List<ConferenceDto> = emptyList()
) : Command.Fire<List<ConferenceDto>> {

    override val command = "conferences_list"

    /**
     * Wraps the per-item ConferenceDto serializer, so the whole list is encoded and decoded as one
     * value.
     */
    override val dataSerializer: KSerializer<List<ConferenceDto>> = ListSerializer(ConferenceDto.serializer())
}
