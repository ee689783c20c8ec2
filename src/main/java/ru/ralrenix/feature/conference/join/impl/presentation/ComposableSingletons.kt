/*
 * Keeps one reusable composable lambda that renders ConferenceJoinScreen with fake join state.
 */
package ru.ralrenix.feature.conference.join.impl.presentation

import androidx.compose.runtime.Composable

internal object ComposableSingletons {
    public object ConferenceJoinScreenKt {
        /**
         * Built once with the object, so every getter call returns this same lambda.
         */
        private var joinScreenLambda: @Composable () -> Unit = {
            ConferenceJoinScreen(ConferenceJoinState.fake())
        }

        public fun getJoinScreenLambda(): @Composable () -> Unit = joinScreenLambda
    }
}
