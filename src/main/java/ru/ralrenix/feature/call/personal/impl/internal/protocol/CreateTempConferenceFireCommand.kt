/*
 * Client request to create a temporary conference: sends a TempConferenceDto as data under
 * create_temp_conference, encoded by its generated serializer.
 */
package ru.ralrenix.feature.call.personal.impl.internal.protocol

import ru.ralrenix.core.protocol.Command

/** ← client: создать временную конференцию. */
data class CreateTempConferenceFireCommand(
    override val data: TempConferenceDto,
) : Command.Fire<TempConferenceDto> {
    override val command = "create_temp_conference"
    override val dataSerializer = TempConferenceDto.serializer()
}
