/*
 * Serializable search request carrying a query and an optional avatar hash map sent under the key
 * avatar_hashes.
 */
package ru.ralrenix.feature.contacts.network.dto

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SearchContactDto(
    val query: String,
    @SerialName("avatar_hashes")
    val avatarHashes: Map<String, String>? = null
) {
    companion object {
        const val UPDATE_QUERY = "==UPDATE=="
    }
}
