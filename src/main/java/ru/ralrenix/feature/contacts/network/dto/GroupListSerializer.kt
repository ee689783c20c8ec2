package ru.ralrenix.feature.contacts.network.dto

import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * Сериализатор [GroupListDto] из голого JSON-массива. Делегирует
 * стандартному `ListSerializer(ContactGroupDto.serializer())`.
 *
 * Читать: массив целиком → `deserialize` каждого элемента.
 * Писать: обратно в тот же голый массив.
 */
internal object GroupListSerializer : KSerializer<GroupListDto> {

    private val delegate: KSerializer<List<ContactGroupDto>> =
        ListSerializer(ContactGroupDto.serializer())

    /**
     * Reusing the list descriptor makes the format see a plain array, so no "groups" key ever
     * appears in the JSON.
     */
    override val descriptor: SerialDescriptor = delegate.descriptor

    override fun serialize(encoder: Encoder, value: GroupListDto) {
        delegate.serialize(encoder, value.groups)
    }

    /**
     * An empty array yields a GroupListDto with an empty groups list.
     */
    override fun deserialize(decoder: Decoder): GroupListDto =
        GroupListDto(groups = delegate.deserialize(decoder))
}
