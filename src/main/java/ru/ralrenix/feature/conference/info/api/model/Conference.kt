/*
 * Describes a conference or channel with its members, current participant count and optional
 * schedule. isLive and isChannel are computed on each read from participantsCount and isTemporary.
 * The companion builds sample conferences that alternate between live and scheduled.
 */
package ru.ralrenix.feature.conference.info.api.model

/**
 * Конференция.
 *
 * @property isTemporary Временная конференция; иначе — канал.
 */
data class Conference(
    val id: Long,
    val tag: String,
    val name: String,
    val description: String,
    val organizer: String,
    val organizerId: Long,
    val type: ConferenceType,
    @get:JvmName("isTemporary") val isTemporary: Boolean,
    val grants: Long,
    val members: List<Member>,
    /**
     * Кол-во участников прямо сейчас: `0` — никого нет, `> 0` — конференция идёт.
     */
    val participantsCount: Int,
    val updatedAt: Long?,
    /** Расписание конференции, если есть. */
    val schedule: ConferenceSchedule? = null,
) {
    /** В конференции есть участники. */
    val isLive: Boolean get() = participantsCount > 0

    /** Конференция постоянная (канал) — иначе она временная. */
    @get:JvmName("isChannel")
    val isChannel: Boolean get() = !isTemporary

    companion object {
        fun fake(index: Int = 0): Conference {
            // Even indices give a live conference with 2 + index participants and no schedule, and
            // odd ones give zero participants and ConferenceSchedule.fake(index). For example,
            // index 0 is Radio with 2 participants, and index 3 has 0 participants and a weekly
            // schedule.
            val isLive = index % 2 == 0
            return Conference(
                id = 1000L + index,
                tag = "fake_tag_$index",
                name = if (index == 0) "Radio" else "Team Sink #$index",
                description = "",
                organizer = "service",
                organizerId = 1L,
                type = ConferenceType.SYMMETRIC,
                isTemporary = false,
                grants = 0L,
                members = List(3) { Member.fake(it) },
                participantsCount = if (isLive) 2 + index else 0,
                updatedAt = 1_700_000_000_000L + index * 1000L,
                schedule = if (!isLive) ConferenceSchedule.fake(index) else null,
            )
        }
    }
}
