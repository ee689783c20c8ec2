/*
 * Serializable body pairing an action code with a client ID, which is written under the JSON key
 * client_id.
 */
package ru.ralrenix.feature.contacts.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Добавит контакт / удалит его (action: 1 — добавить / 2 — удалить).
 */
@Serializable
data class ContactsUpdateDto(
    val action: Int,
    @SerialName("client_id") val clientId: Long,
) {
    /**
     * The class itself does not check that action holds one of these two values.
     */
    companion object {
        const val ACTION_ADD = 1
        const val ACTION_DELETE = 2
    }
}
