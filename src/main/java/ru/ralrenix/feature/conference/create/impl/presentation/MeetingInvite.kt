/*
 * Holds a successfully created meeting, which the view model uses for its copy, share and join
 * actions.
 */
package ru.ralrenix.feature.conference.create.impl.presentation

// Созданная встреча: название, тег и полная ссылка для приглашения.
public data class MeetingInvite(
    val name: String,
    val tag: String,
    val link: String,
) {
    public companion object {
        /**
         * Builds sample invites whose name, tag and link all include index.
         */
        public fun fake(index: Int = 0): MeetingInvite = MeetingInvite(
            name = "Планёрка $index",
            tag = "planerka$index",
            link = "https://join.conference.example/conferences/planerka$index",
        )
    }
}
