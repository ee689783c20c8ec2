/*
 * Converts a wire ConferenceDto into the domain Conference and fills defaults where fields are
 * missing. Each item in the members array is either an object, decoded through MemberDto, or a
 * bare numeric id that becomes a member with empty fields. Items without a positive id are
 * dropped. The numeric type code and the schedule fields become a ConferenceType and an optional
 * ConferenceSchedule.
 */
package ru.ralrenix.feature.conference.info.network.mapper

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.longOrNull

import ru.ralrenix.feature.conference.info.api.model.Conference
import ru.ralrenix.feature.conference.info.api.model.ConferenceSchedule
import ru.ralrenix.feature.conference.info.api.model.ConferenceType
import ru.ralrenix.feature.conference.info.api.model.Member
import ru.ralrenix.feature.conference.info.network.dto.ConferenceDto
import ru.ralrenix.feature.conference.info.network.dto.MemberDto

/**
 * Used only to decode member objects; with ignoreUnknownKeys, extra server fields do not make the
 * decode throw.
 */
private val mapperJson = Json { ignoreUnknownKeys = true }

internal fun ConferenceDto.toDomain(): Conference {
    // A null or blank name falls back to the tag, so a name of "  " with tag "abc" yields "abc".
    val computedShortDescription = name?.ifBlank { null } ?: tag
    return Conference(
        id = id,
        tag = tag,
        name = computedShortDescription,
        description = descr.orEmpty(),
        organizer = founder.orEmpty(),
        organizerId = founderId ?: 0L,
        type = type.toConferenceType(),
        isTemporary = temp,
        grants = grants,
        members = members.mapNotNull { it.toMember() },
        participantsCount = participantsCount ?: 0,
        updatedAt = null,
        schedule = scheduleSoonTime
            ?.takeIf { it > 0 }
            ?.let {
                // Built only when scheduleSoonTime is present and positive; null, 0 or a negative
                // value leaves schedule null.
                ConferenceSchedule(
                    nextStartSec = it,
                    durationSec = scheduleDuration,
                    weekDays = scheduleWeekDays
                )
            }
    )
}

/**
 * Members arrive either as objects or as bare member ids. Decode each shape
 * to whatever it carries and drop anything that isn't a usable member.
 */
private fun JsonElement.toMember(): Member? = when (this) {
    is JsonObject -> mapperJson.decodeFromJsonElement(MemberDto.serializer(), this).toMember()
    is JsonPrimitive -> longOrNull?.takeIf { it > 0L }?.let(::bareMember)
    else -> null
}

/**
 * Domain member from a wire object; null when [MemberDto.resolvedId] is not positive.
 */
private fun MemberDto.toMember(): Member? {
    val memberId = resolvedId()
    if (memberId <= 0L) return null
    // For the camera, microphone and demonstration flags, any nonzero int counts as true, so 2 or
    // -1 both become true.
    return Member(
        id = memberId,
        name = name,
        login = login,
        avatar = avatar?.ifBlank { null },
        grants = grants,
        hasCamera = hasCamera != 0,
        hasMicrophone = hasMicrophone != 0,
        hasDemonstration = hasDemonstration != 0,
        order = order
    )
}

/** Member known only by id. */
private fun bareMember(id: Long): Member = Member(
    id = id,
    name = "",
    login = "",
    avatar = null,
    grants = 0L,
    hasCamera = false,
    hasMicrophone = false,
    hasDemonstration = false,
    order = 0
)

/**
 * Any code other than 2 or 3, including 0 and 1, falls back to SYMMETRIC.
 */
private fun Int.toConferenceType(): ConferenceType = when (this) {
    2 -> ConferenceType.ASYMMETRIC
    3 -> ConferenceType.ASYMMETRIC_WITH_SYMMETRIC_SOUND
    else -> ConferenceType.SYMMETRIC
}
