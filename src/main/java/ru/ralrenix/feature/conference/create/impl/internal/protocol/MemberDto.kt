package ru.ralrenix.feature.conference.create.impl.internal.protocol

import kotlinx.serialization.Serializable

/**
 * A conference member. [grants] is only written out when it differs from [DEFAULT_GRANTS].
 */
@Serializable
data class MemberDto(
    val id: Long,
    val grants: Long = DEFAULT_GRANTS,
) {
    companion object {
        /**
         * Also what an absent grants field decodes to, so changing it alters how existing payloads
         * are read.
         */
        const val DEFAULT_GRANTS = 8192L

        /** @return a [MemberDto] with default grants, `index` offsetting its id. */
        fun fake(index: Int = 0): MemberDto = MemberDto(id = 1L + index)
    }
}
