/*
 * Stores a composable lambda that renders AloneStage with one sample tile marked as the user's
 * own, filling the whole area over the call background color.
 */
package ru.ralrenix.feature.conference.call.impl.presentation.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.feature.conference.call.impl.presentation.CallTileUi

internal val aloneStagePreview: @Composable () -> Unit = @Composable {
    // copy(isSelf = true) turns the sample tile into the self tile, and the copy-link action is a
    // remembered empty lambda.
    AloneStage(
        self = CallTileUi.fake(0).copy(isSelf = true),
        onCopyLink = remember { {} },
        modifier = Modifier.fillMaxSize().background(AppTheme.callColors.bg),
    )
}
