package ru.ralrenix.feature.contacts.network.mapper

import ru.ralrenix.feature.contacts.api.model.AvatarUpdate
import ru.ralrenix.feature.contacts.api.model.ContactFrame
import ru.ralrenix.feature.contacts.api.model.ContactGroup
import ru.ralrenix.feature.contacts.api.model.ContactPresence
import ru.ralrenix.feature.contacts.api.model.ContactState
import ru.ralrenix.feature.contacts.api.model.ContactUpdate
import ru.ralrenix.feature.contacts.network.dto.ChangeContactStateDto
import ru.ralrenix.feature.contacts.network.dto.ContactDto
import ru.ralrenix.feature.contacts.network.dto.ContactGroupDto
import ru.ralrenix.feature.contacts.network.dto.ContactListDto
import ru.ralrenix.feature.contacts.network.dto.GroupListDto

/**
 * Any non-zero deleted flag marks a removal; removed members contribute only their id, while kept
 * members carry the full record.
 */
fun ContactListDto.toDomain(): ContactFrame {
    val updates = members.filter { it.deleted == 0 }.map(ContactDto::toDomain)
    val removed = members.filter { it.deleted != 0 }.map(ContactDto::id)
    return ContactFrame(contacts = updates, deletedIds = removed)
}

/**
 * grants stays null when the field is omitted, which separates it from one that was sent.
 */
fun ContactDto.toDomain(): ContactUpdate = ContactUpdate(
    id = id,
    name = name,
    login = login,
    number = number,
    state = state?.toContactState(),
    lastSeen = lastSeen,
    position = position,
    phone = phone,
    email = email,
    bio = bio,
    birthDate = birthDate,
    gender = gender,
    digitalFootprint = digitalFootprint,
    grants = grants,
    // Absent groups stay null; present ones drop non-positive ids.
    groupIds = groups?.map { it.id }?.filter { it > 0 },
    avatar = avatarUpdate(),
    avatarHash = avatarHash,
)

/**
 * Maps the avatar fields of a contact record:
 *
 *  - avatar non-empty → replaced with the new image.
 *  - avatar empty string → cleared.
 *  - avatar absent + avatarHash present → cleared.
 *  - both absent → unchanged.
 *
 * A non-null but zero-length `avatar` is not treated as absent, so nullability
 * and length are checked separately.
 */
private fun ContactDto.avatarUpdate(): AvatarUpdate = when {
    !avatar.isNullOrEmpty() -> AvatarUpdate.Replaced(avatar)
    avatar != null -> AvatarUpdate.Cleared
    avatarHash != null -> AvatarUpdate.Cleared
    else -> AvatarUpdate.Unchanged
}

/**
 * A lastSeen of zero or below becomes null; a state code outside 1 to 3 gives Unknown.
 */
fun ChangeContactStateDto.toDomain(): ContactPresence = ContactPresence(
    id = id,
    state = state.toContactState(),
    lastSeen = lastSeen?.takeIf { it > 0L },
)

/**
 * Drops deleted groups and groups with non-positive ids.
 */
fun GroupListDto.toDomain(): List<ContactGroup> =
    groups.filter { it.deleted == 0 && it.id > 0 }.map(ContactGroupDto::toDomain)

/**
 * A parent id that is non-positive or equals the group's own id becomes null, so a group never
 * parents itself. A missing name becomes empty, and missing grants and level become 0.
 */
fun ContactGroupDto.toDomain(): ContactGroup = ContactGroup(
    id = id,
    parentId = parentId?.takeIf { it > 0L && it != id },
    name = name.orEmpty(),
    tag = tag,
    ownerId = ownerId,
    grants = grants ?: 0,
    level = level ?: 0,
)

/**
 * Null and any unlisted code map to Unknown rather than failing.
 */
private fun Int?.toContactState(): ContactState = when (this) {
    1 -> ContactState.Offline
    2 -> ContactState.Online
    3 -> ContactState.Conferencing
    else -> ContactState.Unknown
}
