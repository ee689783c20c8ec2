/*
 * Keeps one composable lambda that draws the compact call window from fake state with the camera
 * off, sized 180 by 240 dp.
 */
package ru.ralrenix.feature.conference.call.impl.presentation

import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.ralrenix.feature.conference.call.impl.presentation.widget.CompactCallWindow

object ComposableSingletonsCallScreenStatePreviews {

    @Suppress("ktlint:standard:backing-property-naming")
    private val _compactCallWindowLambda: @Composable () -> Unit = {
        CompactCallWindow(
            state = ConferenceCallState.fake().copy(cameraEnabled = false),
            modifier = Modifier.size(180.dp, 240.dp)
        )
    }

    /**
     * Each read returns that same stored lambda instance rather than building a new one.
     */
    val compactCallWindowLambda: @Composable () -> Unit
        get() = _compactCallWindowLambda
}
