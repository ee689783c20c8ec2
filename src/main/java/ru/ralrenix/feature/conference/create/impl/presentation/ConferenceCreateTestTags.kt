package ru.ralrenix.feature.conference.create.impl.presentation

/** Test tags for the meetings-create feature — shared by the screen and its Compose UI tests. */
object ConferenceCreateTestTags {
    /**
     * Keep every value unique across this screen, since a duplicate tag makes a test lookup match
     * two nodes.
     */
    const val SCREEN = "meeting_create_screen"
    const val NAME = "meeting_create_name"
    const val TAG = "meeting_create_tag"
    const val DESCRIPTION = "meeting_create_description"
    const val SUBMIT = "meeting_create_submit"
    const val ERROR = "meeting_create_error"
    const val BACK = "meeting_create_back"

    const val INVITE = "meeting_invite"
    const val INVITE_LINK = "meeting_invite_link"
    const val INVITE_COPY = "meeting_invite_copy"
    const val INVITE_SHARE = "meeting_invite_share"
    const val INVITE_QR = "meeting_invite_qr"
    const val INVITE_JOIN = "meeting_invite_join"
}
