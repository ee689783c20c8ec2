package ru.ralrenix.feature.profile.impl.presentation

import ru.ralrenix.feature.profile.api.ThemeMode

/**
 * Single UI-state snapshot for the Profile screen.
 *
 * The identity fields (name/login/contact/server/version) describe the
 * signed-in user. The editable fields live in [draft] and are used while
 * [isEditing] is true. [pickedPicture] holds a newly picked avatar image.
 */
data class ProfileState(
    val displayName: String,
    val login: String,
    val initial: Char?,
    val contactId: Long?,
    val avatarHash: String?,
    val position: String = "",
    val server: String,
    val version: String,
    val isSigningOut: Boolean,
    val showSignOutConfirm: Boolean,
    val isEditing: Boolean = false,
    val isSaving: Boolean = false,
    val draft: ProfileDraft = ProfileDraft(),
    val pickedPicture: ByteArray? = null,
    val error: ProfileError? = null,
    val theme: ThemeMode = ThemeMode.System,
    val themeSheetVisible: Boolean = false,
) {

    /** Save is allowed only with a non-blank name and no phone/email format error. */
    val canSave: Boolean
        get() = isEditing && !isSaving &&
            draft.name.isNotBlank() &&
            !draft.phoneInvalid &&
            !draft.emailInvalid

    companion object {

        /**
         * Fixed sample state with no contactId or avatarHash. isEditing keeps its default of
         * false, so canSave is false even though the prefilled draft is valid. The draft's name
         * and position repeat displayName and position. theme stays ThemeMode.System.
         */
        fun fake(): ProfileState = ProfileState(
            displayName = "Демо пользователь",
            login = "demo@corp.example",
            initial = 'Д',
            contactId = null,
            avatarHash = null,
            position = "Руководитель проектов",
            server = "wss://meet.corp.example",
            version = "1.0 (1)",
            isSigningOut = false,
            showSignOutConfirm = false,
            draft = ProfileDraft(
                name = "Демо пользователь",
                position = "Руководитель проектов",
                phone = "+7 900 123-45-67",
                email = "demo@corp.example",
                bio = "Веду проекты и слежу за сроками.",
            ),
        )
    }
}
