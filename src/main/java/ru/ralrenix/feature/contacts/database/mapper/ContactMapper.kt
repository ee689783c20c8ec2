package ru.ralrenix.feature.contacts.database.mapper

import ru.ralrenix.feature.contacts.api.model.AvatarUpdate
import ru.ralrenix.feature.contacts.api.model.Contact
import ru.ralrenix.feature.contacts.api.model.ContactGroup
import ru.ralrenix.feature.contacts.api.model.ContactState
import ru.ralrenix.feature.contacts.api.model.ContactUpdate
import ru.ralrenix.feature.contacts.database.AvatarPayload
import ru.ralrenix.feature.contacts.database.ContactAvatarEntity
import ru.ralrenix.feature.contacts.database.ContactEntity
import ru.ralrenix.feature.contacts.database.ContactGroupEntity
import ru.ralrenix.feature.contacts.database.ContactGroupMemberEntity
import ru.ralrenix.feature.contacts.database.ContactRow

/** Domain [Contact] of a [ContactRow]; missing group ids give an empty membership list. */
fun ContactRow.toDomain(): Contact =
    Contact(
        id = id, name = name, login = login, avatarHash = avatarHash,
        state = state.toContactState(), number = number, lastSeen = lastSeen,
        position = position, phone = phone, email = email, bio = bio, birthDate = birthDate,
        gender = gender, digitalFootprint = digitalFootprint, grants = grants, isSelf = isSelf,
        groupIds = groupIds?.split(',')?.mapNotNull { it.trim().toLongOrNull() }.orEmpty(),
    )

/**
 * The arguments are positional, so their order must match ContactGroup's parameters.
 */
fun ContactGroupEntity.toDomain(): ContactGroup =
    ContactGroup(id, parentId, name, tag, ownerId, grants, level)

/** Persisted shape of a [ContactGroup] bound to its [selfId]. */
fun ContactGroup.toEntity(selfId: Long): ContactGroupEntity =
    ContactGroupEntity(selfId, id, parentId, name, tag, ownerId, grants, level)

/** Membership rows implied by [groupIds]; null when the update carries no group ids. */
fun ContactUpdate.membership(selfId: Long): List<ContactGroupMemberEntity>? =
    groupIds?.map { ContactGroupMemberEntity(selfId, it, id) }

/**
 * Merges this partial [ContactUpdate] with the [stored] row. An empty name or login falls back to
 * the stored one. A null field keeps the stored value, except when [isSnapshot] is set, where it
 * clears the field. A null or [ContactState.Unknown] state keeps the stored state; `isSelf` is
 * OR-ed with the stored flag.
 */
fun ContactUpdate.toEntity(
    selfId: Long,
    stored: ContactEntity?,
    isSnapshot: Boolean,
): ContactEntity {
    // An empty name counts as absent even in a snapshot. With nothing stored, the result is "".
    val mergedName = name?.takeIf { it.isNotEmpty() } ?: stored?.name.orEmpty()
    val mergedLogin = login?.takeIf { it.isNotEmpty() } ?: stored?.login.orEmpty()

    // Unlike the orKept fields, lastSeen keeps the stored value in a snapshot too. The state is 0
    // (Unknown) when neither side has one.
    return ContactEntity(
        selfId = selfId,
        id = id,
        name = mergedName,
        login = mergedLogin,
        number = number.orKept(stored?.number, isSnapshot),
        state = state?.takeIf { it != ContactState.Unknown }?.code() ?: (stored?.state ?: 0),
        lastSeen = lastSeen ?: stored?.lastSeen,
        position = position.orKept(stored?.position, isSnapshot),
        phone = phone.orKept(stored?.phone, isSnapshot),
        email = email.orKept(stored?.email, isSnapshot),
        bio = bio.orKept(stored?.bio, isSnapshot),
        birthDate = birthDate.orKept(stored?.birthDate, isSnapshot),
        gender = gender.orKept(stored?.gender, isSnapshot),
        digitalFootprint = digitalFootprint.orKept(stored?.digitalFootprint, isSnapshot),
        grants = grants.orKept(stored?.grants, isSnapshot),
        isSelf = isSelf || stored?.isSelf == true,
        sortKey = sortKeyOf(mergedName, mergedLogin),
    )
}

/** Keeps [stored] for a null value, unless [isSnapshot], where null stays null. */
private fun <T> T?.orKept(stored: T?, isSnapshot: Boolean): T? =
    if (this == null) (if (isSnapshot) null else stored) else this

/**
 * Applies this update's avatar intent to [stored]. [shrink] re-encodes an oversized avatar,
 * falling back to the original bytes when it returns null. Returns the [ContactAvatarEntity] to
 * write, or null when there is nothing to write.
 */
fun ContactUpdate.toAvatarEntity(
    selfId: Long,
    stored: ContactAvatarEntity?,
    shrink: (ByteArray) -> ByteArray?,
): ContactAvatarEntity? {
    // Without a new hash the stored one is kept.
    val newHash = avatarHash ?: stored?.hash
    return when (val intent = avatar) {
        // With no stored row and no new hash, both sides are null, so null is returned.
        AvatarUpdate.Unchanged -> when {
            // Same hash: the stored row is returned as it is.
            newHash == stored?.hash -> stored
            // New hash without new pixels: only the hash is updated.
            stored != null -> stored.copy(hash = newHash)
            else -> null
        }
        // Uses the update's own hash rather than newHash, so a Cleared intent without a hash also
        // drops the stored hash.
        AvatarUpdate.Cleared -> ContactAvatarEntity(selfId, id, bytes = null, hash = avatarHash)
        is AvatarUpdate.Replaced -> {
            val bytes = AvatarPayload.decode(intent.data) // null when the payload can't be decoded
            when {
                // An undecodable payload clears both the bytes and the hash instead of keeping the
                // stored avatar.
                bytes == null -> ContactAvatarEntity(selfId, id, bytes = null, hash = null)
                // When shrink returns null, the original oversized bytes are written.
                AvatarPayload.isOversized(bytes) ->
                    ContactAvatarEntity(selfId, id, bytes = shrink(bytes) ?: bytes, hash = newHash)
                else -> ContactAvatarEntity(selfId, id, bytes = bytes, hash = newHash)
            }
        }
    }
}

/**
 * Sort key: the name (or the login when the name is blank), trimmed, lowercased and with `ё`
 * folded to `е`, prefixed with `1` when it starts with a Cyrillic letter `а`–`я` and with `2`
 * otherwise, so Cyrillic names sort before all others.
 */
fun sortKeyOf(name: String, login: String): String {
    // Blank name falls back to the login.
    val display = (name.ifBlank { login }).trim().lowercase().replace('ё', 'е')
    // `ё` is folded to `е` before this check because `ё` lies outside the `а`..`я` range. For
    // example, "Ёлка" gives "1елка", "Bob" gives "2bob", and an empty name and login give "2".
    val tier = if (display.isNotEmpty() && display[0] in 'а'..'я') "1" else "2"
    return tier + display
}

/**
 * These codes are persisted in ContactEntity.state and must stay in step with toContactState, or
 * stored rows change meaning.
 */
fun ContactState.code(): Int = when (this) {
    ContactState.Unknown -> 0
    ContactState.Offline -> 1
    ContactState.Online -> 2
    ContactState.Conferencing -> 3
}

/**
 * Code 0 and any unrecognised code read back as Unknown.
 */
private fun Int.toContactState(): ContactState = when (this) {
    1 -> ContactState.Offline
    2 -> ContactState.Online
    3 -> ContactState.Conferencing
    else -> ContactState.Unknown
}
