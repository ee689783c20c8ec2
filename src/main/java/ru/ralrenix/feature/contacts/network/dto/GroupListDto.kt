package ru.ralrenix.feature.contacts.network.dto

import kotlinx.serialization.Serializable

/**
 * Контакты, сгруппированные по группам.
 *
 * В отличие от [ContactListDto], payload здесь — **голый JSON-массив**
 * (`[ { ...group1... }, { ...group2... } ]`), без обёртки с ключом.
 * [GroupListSerializer] и читает, и пишет такой массив.
 */
@Serializable(with = GroupListSerializer::class)
data class GroupListDto(
    val groups: List<ContactGroupDto> = emptyList(),
)
