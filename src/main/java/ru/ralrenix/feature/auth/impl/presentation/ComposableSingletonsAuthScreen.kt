/*
 * Keeps one composable lambda that draws AuthScreen filled with AuthState.fake() data.
 */
package ru.ralrenix.feature.auth.impl.presentation

import androidx.compose.runtime.Composable

@Suppress("ktlint")
internal val authScreenLambda: @Composable () -> Unit =
    @Composable {
        // The empty onIntent handler drops every intent the screen sends.
        AuthScreen(
            state = AuthState.fake(),
            onIntent = {},
        )
    }
