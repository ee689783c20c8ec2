/*
 * Events the sign-in form sends: each field edit carries the whole new text, while submit and
 * error dismissal carry no data.
 */
package ru.ralrenix.feature.auth.impl.presentation

/** What the user does on the sign-in form. */
sealed interface AuthIntent {
    data class ServerChanged(val value: String) : AuthIntent
    data class LoginChanged(val value: String) : AuthIntent
    data class PasswordChanged(val value: String) : AuthIntent
    data object SubmitClicked : AuthIntent
    data object ErrorDismissed : AuthIntent
}
