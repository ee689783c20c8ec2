package ru.ralrenix.feature.contacts.impl.presentation.card

import ru.ralrenix.feature.contacts.impl.presentation.card.format.LastSeenMoment

/**
 * State of the contact-card screen.
 *
 * The card has two blocks:
 *  - PROFILE — name, position, group, presence, last seen, bio, digital footprint;
 *  - SHARED MEETINGS — [meetings] with the contact.
 */
data class ContactCardState(
    val isLoading: Boolean = true,
    /** The contact could not be found or its id is invalid. */
    val isMissing: Boolean = false,
    val contactId: Long = 0L,
    val name: String = "",
    val avatarHash: String? = null,
    /** Position / job line; null = no line to show. */
    val position: String? = null,
    /** Name the contact is called by; null or blank disables calling. */
    val callName: String? = null,
    val groupName: String? = null,
    val presence: ContactPresenceUi = ContactPresenceUi.Unknown,
    /** The contact is the signed-in user. */
    val isSelf: Boolean = false,
    /** Profile fields shown on the card. */
    val rows: List<ContactProfileRow> = emptyList(),
    val lastSeen: LastSeenMoment? = null,
    /** Free-text bio; null = absent. */
    val bio: String? = null,
    /** Digital footprint one-liner; null = absent. */
    val digitalFootprint: String? = null,
    /** Shared meetings block. */
    val meetings: List<SharedMeetingUi> = emptyList(),
    /** True when the shared-meetings block could not be refreshed. */
    val isStale: Boolean = false,
) {
    /** Self / missing contact can neither be written to nor called. */
    val canWrite: Boolean
        get() = !isSelf && !isMissing && !isLoading

    /**
     * Calling needs everything writing needs, so the signed-in user, a missing contact and a card
     * still loading can never be called, whatever callName holds.
     */
    val canCall: Boolean
        get() = canWrite && !callName.isNullOrBlank()

    /** The shared-meetings block applies only to a genuine other contact. */
    val showsMeetings: Boolean
        get() = !isSelf && !isMissing && !isLoading

    /** Stale and no meeting data at all to show. */
    val meetingsUnavailable: Boolean
        get() = isStale && meetings.isEmpty()

    companion object {
        // Even index gives Online and odd gives Offline; a negative odd index has remainder -1,
        // which also falls to Offline.
        fun fake(index: Int = 0): ContactCardState {
            val presence = when (index % 2) {
                0 -> ContactPresenceUi.Online
                else -> ContactPresenceUi.Offline
            }
            return ContactCardState(
                isLoading = false,
                contactId = 0L,
                name = "Мария Иванова",
                position = "Руководитель проектов",
                groupName = "Контакты компании",
                presence = presence,
                isSelf = false,
                rows = ContactProfileField.entries.mapIndexed { i, _ -> ContactProfileRow.fake(i) },
                lastSeen = LastSeenMoment.OnDate(21, 8, null, "16:40"),
                bio = "Веду проекты и слежу за сроками. Люблю короткие созвоны.",
                digitalFootprint = null,
                meetings = (0 until 2).map { SharedMeetingUi.fake(it) },
            )
        }
    }
}
