/*
 * Describes a change to one contact keyed by id, where every other field defaults to null, isSelf
 * to false and avatar to AvatarUpdate.Unchanged, so a caller names only the fields it sets.
 */
package ru.ralrenix.feature.contacts.api.model

/** Partial contact update payload. */
data class ContactUpdate(
    val id: Long,
    val name: String? = null,
    val login: String? = null,
    val number: String? = null,
    val state: ContactState? = null,
    val lastSeen: Long? = null,
    val position: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val bio: String? = null,
    val birthDate: String? = null,
    val gender: String? = null,
    val digitalFootprint: String? = null,
    val grants: Int? = null,
    val isSelf: Boolean = false,
    val groupIds: List<Long>? = null,
    val avatar: AvatarUpdate = AvatarUpdate.Unchanged,
    val avatarHash: String? = null,
) {
    /**
     * Uses the same base id as ContactPresence.fake, so fake(0) of both refers to id
     * 2_288_000_010; only name, login, state and groupIds are filled in.
     */
    companion object {
        /** Deterministic fake instance. */
        fun fake(index: Int = 0): ContactUpdate =
            ContactUpdate(id = 2_288_000_010L + index, name = "Мария Иванова", login = "maria", state = ContactState.Online, groupIds = listOf(1L))
    }
}
