/*
 * Stores a composable lambda that renders PresentationPending with a fixed sample presenter name.
 */
package ru.ralrenix.feature.conference.call.impl.presentation.widget

import androidx.compose.runtime.Composable

internal val presentationPendingPreview: @Composable () -> Unit = @Composable {
    PresentationPending(
        presenterName = "Мария Соколова",
    )
}
