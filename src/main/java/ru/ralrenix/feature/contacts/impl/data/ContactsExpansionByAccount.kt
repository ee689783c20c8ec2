/*
 * Keeps a separate ContactTreeExpansion for each account id; fake pairs account index + 1 with
 * ContactTreeExpansion.fake(index) as sample data.
 */
package ru.ralrenix.feature.contacts.impl.data

import kotlinx.serialization.Serializable

@Serializable
data class ContactsExpansionByAccount(
    val byAccount: Map<Long, ContactTreeExpansion> = emptyMap(),
) {
    companion object {
        fun fake(index: Int = 0) = ContactsExpansionByAccount(
            byAccount = mapOf(
                (index + 1L) to ContactTreeExpansion.fake(index),
            ),
        )
    }
}
