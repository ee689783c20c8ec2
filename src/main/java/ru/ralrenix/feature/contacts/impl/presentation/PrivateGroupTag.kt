/*
 * Normalizes or randomly generates group tags and builds group links from a server address. Grant
 * bitmasks are tested bit by bit to tell invite groups from private ones and to allow creation.
 */
package ru.ralrenix.feature.contacts.impl.presentation

import java.security.SecureRandom
import kotlin.random.Random
import kotlin.random.asKotlinRandom
import ru.ralrenix.feature.contacts.api.model.ContactGroup

private const val RANDOM_TAG_LENGTH = 8
private const val MAX_TAG_LENGTH = 48
internal const val PLATFORM_OWNER = 20
internal const val CREATE_PRIVATE_GROUPS = 24
internal const val GROUP_GRANT_LIMITED = 0
internal const val GROUP_GRANT_PRIVATE = 1

/**
 * " My-Group_1 " becomes "mygroup1"; a Cyrillic-only input yields an empty string.
 */
internal fun normalizeGroupTag(value: String): String =
    value.trim().lowercase()
        .filter { it in 'a'..'z' || it in '0'..'9' }
        .take(MAX_TAG_LENGTH)

internal fun randomGroupTag(random: Random = SecureRandom().asKotlinRandom()): String {
    val alphabet = "abcdefghijklmnopqrstuvwxyz0123456789"
    val suffix = buildString {
        repeat(RANDOM_TAG_LENGTH) {
            append(alphabet[random.nextInt(alphabet.length)])
        }
    }
    return "grp$suffix"
}

internal fun privateGroupLink(server: String, tag: String): String? {
    val host = server.trim()
        .removePrefix("wss://")
        .removePrefix("ws://")
        .removePrefix("https://")
        .removePrefix("http://")
        .trimEnd('/')
    if (host.isEmpty() || tag.isEmpty()) return null
    return "https://$host/?g=$tag"
}

/**
 * 2L.hasGrant(1) is true because (2 shr 1) and 1 equals 1.
 */
internal fun Long.hasGrant(bit: Int): Boolean = this shr bit and 1L == 1L

internal fun Long.mayCreatePrivateGroups(): Boolean =
    hasGrant(CREATE_PRIVATE_GROUPS) || hasGrant(PLATFORM_OWNER)

internal fun ContactGroup.isPrivateGroup(): Boolean =
    grants.toLong().hasGrant(GROUP_GRANT_PRIVATE)

/**
 * Grants 1 count as invite, but grants 3 do not, because bit 1 is also set.
 */
internal fun ContactGroup.isInviteGroup(): Boolean {
    val bits = grants.toLong()
    return bits.hasGrant(GROUP_GRANT_LIMITED) && !bits.hasGrant(GROUP_GRANT_PRIVATE)
}
