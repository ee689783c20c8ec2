package ru.ralrenix.feature.conference.create.impl.presentation

/**
 * Immutable UI state of the create-meeting screen.
 */
data class ConferenceCreateState(
    val name: String = "",
    val tag: String = "",
    val description: String = "",
    val isCreating: Boolean = false,
    val error: CreateMeetingError? = null,
    val suggestedTag: String? = null,
    val invite: MeetingInvite? = null,
) {
    /**
     * Blank or whitespace-only name or tag disables creation, and so does a request already in
     * flight, which blocks a double submit.
     */
    val canCreate: Boolean get() = name.isNotBlank() && tag.isNotBlank() && !isCreating

    companion object {
        /**
         * Placeholder meeting-creation data for the screen preview — derived from [index] so a
         * small family of distinct previews reuses one call.
         *  - `0` the empty form;
         *  - `1` a filled form with a description;
         *  - `2` the post-creation invite panel;
         *  - `3` a form showing the "tag already taken" error.
         */
        fun fake(index: Int = 0): ConferenceCreateState {
            val name = "Планёрка $index"
            val tag = "planerka$index"
            // Only index 0 gets an empty description; name and tag are always filled, e.g. fake(3)
            // gives tag "planerka3".
            val description = if (index == 0) "" else "Каждый понедельник"
            // Indices outside 0..3 give a filled form with neither invite nor error.
            val invite = if (index == 2) MeetingInvite.fake(index) else null
            val error = if (index == 3) CreateMeetingError.TAG_TAKEN else null
            return ConferenceCreateState(
                name = name,
                tag = tag,
                description = description,
                invite = invite,
                error = error,
            )
        }
    }
}
