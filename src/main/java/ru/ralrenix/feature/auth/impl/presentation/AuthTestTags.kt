/*
 * Constant string identifiers for elements of the sign-in screen, each prefixed with auth_ and
 * each unique within this object.
 */
package ru.ralrenix.feature.auth.impl.presentation

object AuthTestTags {
    const val SCREEN: String = "auth_screen"
    const val SERVER: String = "auth_server"
    const val LOGIN: String = "auth_login"
    const val PASSWORD: String = "auth_password"
    const val SUBMIT: String = "auth_submit"
    const val ERROR: String = "auth_error"
    const val LOGO: String = "auth_logo"
    const val MEETING_AFTER_SIGN_IN: String = "auth_meeting_after_sign_in"
}
