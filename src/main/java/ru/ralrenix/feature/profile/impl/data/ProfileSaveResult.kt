package ru.ralrenix.feature.profile.impl.data

/** The outcome of an attempt to save the profile, driving the screen's feedback. */
enum class ProfileSaveResult {
    /** The profile was saved by the server. */
    Saved,

    /** The new name is blank. */
    EmptyName,

    /** The server reports that this name is already taken by another account. */
    NameTaken,

    /** The server refused the update as forbidden. */
    Denied,

    /** The picked image could not be read or re-encoded. */
    PictureUnreadable,

    /** The user is not signed in. */
    NotSignedIn,

    /** The request produced no answer, or it was unrecognised — never reported as saved. */
    NotSent,
}
