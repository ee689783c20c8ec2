/*
 * Builds preview-only compositions of the call screen. Each starts from ConferenceCallState.fake()
 * and overrides one field with copy, so each preview shows one condition. The gallery,
 * screen-share, alone and reconnecting previews pass that state to ConferenceCallScreen. The
 * picture-in-picture preview instead draws a single CallTile inside a small black, clipped box
 * under CallTheme.
 */
package ru.ralrenix.feature.conference.call.impl.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.CallTheme
import ru.ralrenix.feature.conference.call.impl.domain.model.CallLayout
import ru.ralrenix.feature.conference.call.impl.presentation.widget.CallTile
import ru.ralrenix.feature.conference.call.impl.presentation.widget.CallTileSize

/** Раскладка «галерея» с девятью плитками. */
@AppPreview
@Composable
private fun CallGalleryPagesPreview() {
    // Indices 0..8 give nine tiles, and index 0 is the self tile. FAKE_NAMES has eight entries, so
    // index 8 wraps to 8 % 8 = 0 and repeats the self tile's name on a tile that is not self.
    val tiles = (0..8).map { CallTileUi.fake(it) }
    ConferenceCallScreen(
        ConferenceCallState.fake().copy(tiles = tiles, layout = CallLayout.GALLERY),
    )
}

/** Демонстрация экрана. */
@AppPreview
@Composable
private fun CallPresentationPreview() {
    ConferenceCallScreen(
        ConferenceCallState.fake().copy(
            share = ScreenShareUi.fake(),
        ),
    )
}

/** Пустая комната: только собственная плитка (self). */
@AppPreview
@Composable
private fun CallAlonePreview() {
    // The one-element list replaces every fake tile. fake(0) already sets isSelf, and the copy
    // keeps it true explicitly.
    ConferenceCallScreen(
        ConferenceCallState.fake().copy(tiles = listOf(CallTileUi.fake(0).copy(isSelf = true))),
    )
}

/** Состояние «переподключение». */
@AppPreview
@Composable
private fun CallReconnectingPreview() {
    ConferenceCallScreen(
        ConferenceCallState.fake().copy(reconnecting = true),
    )
}

/**
 * Мини-окно поверх других экранов: плитка спикера без оверлея управления.
 */
@AppPreview
@Composable
private fun CallPictureInPicturePreview() {
    CallTheme {
        // The 170×96 dp box stands in for the mini window. clipToBounds keeps the tile's drawing
        // inside it, and matchParentSize stretches the tile to fill it.
        Box(
            Modifier
                .size(width = 170.dp, height = 96.dp)
                .clipToBounds()
                .background(Color.Black),
        ) {
            // Drawing the tile alone, not ConferenceCallScreen, leaves out the control overlay.
            CallTile(
                tile = CallTileUi.fake(1).copy(isSpeaking = true),
                size = CallTileSize.STAGE,
                modifier = Modifier.matchParentSize(),
            )
        }
    }
}
