/*
 * Holds the string tags by which tests find Profile screen elements; every constant value is
 * distinct. Theme option rows get tags built from the lowercased ThemeMode constant name, so
 * System becomes profile_theme_system.
 */
package ru.ralrenix.feature.profile.impl.presentation

import ru.ralrenix.feature.profile.api.ThemeMode

/**
 * Test tags of the Profile screen.
 */
object ProfileTestTags {
    const val SCREEN = "profile_screen"
    const val DISPLAY_NAME = "profile_display_name"
    const val LOGIN = "profile_login"
    const val SERVER = "profile_server"
    const val VERSION = "profile_version"
    /**
     * THEME, THEME_VALUE and THEME_SHEET share the profile_theme_ prefix with the option tags from
     * themeOption, so a prefix match also hits option rows.
     */
    const val THEME = "profile_theme"
    const val THEME_VALUE = "profile_theme_value"
    const val THEME_SHEET = "profile_theme_sheet"
    const val EDIT = "profile_edit"
    const val SAVE = "profile_save"
    const val CANCEL_EDIT = "profile_cancel_edit"
    const val PICK_PHOTO = "profile_pick_photo"
    const val SEND_LOG = "profile_send_log"
    const val SIGN_OUT = "profile_sign_out"
    const val SIGN_OUT_CONFIRM = "profile_sign_out_confirm"
    const val SIGN_OUT_DISMISS = "profile_sign_out_dismiss"
    const val AVATAR = "profile_avatar"
    /**
     * There is one tag for each editable draft field: name, position, phone, email and bio.
     */
    const val FIELD_NAME = "profile_field_name"
    const val FIELD_POSITION = "profile_field_position"
    const val FIELD_PHONE = "profile_field_phone"
    const val FIELD_EMAIL = "profile_field_email"
    const val FIELD_BIO = "profile_field_bio"
    const val ERROR = "profile_error"

    /** Test-tag of a theme option row; [mode] is a [ThemeMode] constant. */
    fun themeOption(mode: ThemeMode): String = "profile_theme_${mode.name.lowercase()}"
}
