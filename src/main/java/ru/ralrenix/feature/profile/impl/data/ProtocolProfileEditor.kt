/*
 * Saves the signed-in user's profile through a protocol update command and finds that user among
 * the loaded contacts. The save method first resolves the own contact through me, then checks the
 * trimmed name and turns any picked picture into a JPEG data URL before anything is sent. A failed
 * request and an unknown server result both map to NotSent, while known result codes map to
 * specific outcomes.
 */
package ru.ralrenix.feature.profile.impl.data

import kotlin.io.encoding.Base64
import kotlinx.coroutines.flow.first
import ru.ralrenix.core.common.Log
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.feature.contacts.api.datasource.ContactsDataSource
import ru.ralrenix.feature.contacts.api.model.Contact
import ru.ralrenix.feature.profile.impl.data.dto.UserUpdateDto
import ru.ralrenix.feature.profile.impl.data.dto.UserUpdateResponseDto
import ru.ralrenix.system.image.shrinkImage

/** [ProfileEditor] backed by the user update command over the protocol. */
class ProtocolProfileEditor(
    private val protocol: ProtocolClient,
    private val contacts: ContactsDataSource,
    private val authState: AuthStateChangesUseCase,
) : ProfileEditor {

    /**
     * Waits for the first contacts emission; null when signed out or no contact in it is self.
     */
    override suspend fun me(): Contact? {
        // Auth state is read once as its current value, so a missing state or user id returns null
        // before the contacts are awaited.
        val userId = authState().value?.userId ?: return null
        return contacts.contacts.first().ownContact(userId)
    }

    override suspend fun save(
        name: String,
        position: String,
        phone: String,
        email: String,
        bio: String,
        picture: ByteArray?,
    ): ProfileSaveResult {
        // The own contact comes first because its id goes into the update, so signed-out callers
        // stop before any validation.
        val me = me() ?: return ProfileSaveResult.NotSignedIn
        val trimmed = name.trim()
        if (trimmed.isEmpty()) return ProfileSaveResult.EmptyName
        // A null picture skips conversion; otherwise a null here means the image could not be
        // shrunk, which the next check reports.
        val avatar = picture?.let(::dataUrlOf)
        if (picture != null && avatar == null) return ProfileSaveResult.PictureUnreadable

        // Any exception thrown by execute is logged and becomes NotSent instead of leaving save.
        val response: UserUpdateResponseDto = runCatching {
            protocol.execute(
                UserUpdateCommand(
                    UserUpdateDto(
                        id = me.id,
                        name = trimmed,
                        avatar = avatar,
                        position = position.trim(),
                        phone = phone.trim(),
                        email = email.trim(),
                        bio = bio.trim(),
                    )
                )
            )
        }.getOrElse { error ->
            Log.e(TAG, "profile not saved", error)
            return ProfileSaveResult.NotSent
        }
        // Only the three known result constants are mapped; any other code counts as not sent.
        return when (response.result) {
            UserUpdateResponseDto.RESULT_OK -> ProfileSaveResult.Saved
            UserUpdateResponseDto.RESULT_DUPLICATE_NAME -> ProfileSaveResult.NameTaken
            UserUpdateResponseDto.RESULT_DENIED -> ProfileSaveResult.Denied
            else -> ProfileSaveResult.NotSent
        }
    }

    /**
     * Returns null when shrinkImage gives null; otherwise it Base64-encodes the shrunk bytes
     * behind a JPEG data URL prefix.
     */
    private fun dataUrlOf(bytes: ByteArray): String? =
        shrinkImage(bytes, AVATAR_SIDE, AVATAR_QUALITY)
            ?.let { small -> "data:image/jpeg;base64," + Base64.encode(small) }

    private companion object {
        const val TAG = "Profile"
        const val AVATAR_SIDE = 256
        const val AVATAR_QUALITY = 86 // JPEG quality
    }
}

/** The signed-in user's own entry: the contact list does not mark it, so it is found by [userId]. */
internal fun List<Contact>.ownContact(userId: Long?): Contact? = firstOrNull { it.isSelf || it.id == userId }
