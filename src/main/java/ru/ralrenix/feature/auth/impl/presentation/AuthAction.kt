/*
 * Sealed auth actions; the single case signals navigation to main.
 */
package ru.ralrenix.feature.auth.impl.presentation

sealed interface AuthAction {
    data object NavigateToMain : AuthAction
}
