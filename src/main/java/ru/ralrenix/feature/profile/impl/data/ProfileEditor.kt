package ru.ralrenix.feature.profile.impl.data

import ru.ralrenix.feature.contacts.api.model.Contact

/** Loads and saves the current user's profile. */
interface ProfileEditor {
    /** The signed-in user's contact, or null while not signed in. */
    suspend fun me(): Contact?

    /**
     * Saves the profile to the server. A null [picture] sends no new photo; a byte array is shrunk
     * and sent as the new one.
     */
    suspend fun save(
        name: String,
        position: String,
        phone: String,
        email: String,
        bio: String,
        picture: ByteArray?,
    ): ProfileSaveResult
}
