/*
 * Streams a protected recording by building an ExoPlayer whose HTTP data source sends the bearer
 * token on each request, then embeds it in a Compose tree through a PlayerView. The player is
 * remembered per url/token pair, and its release is keyed to that same instance, so replacing
 * either input swaps players cleanly.
 */
package ru.ralrenix.feature.recordings.impl.presentation.player

import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.datasource.DefaultHttpDataSource
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.source.DefaultMediaSourceFactory
import androidx.media3.ui.PlayerView

/**
 * Media3 ExoPlayer wrapped in a [PlayerView] with its native controls. Attaches
 * `Authorization: Bearer` via a [DefaultHttpDataSource] so the protected URL streams; the player
 * is released when leaving composition.
 */
@Composable
internal fun RecordingPlayer(
    url: String,
    token: String,
    modifier: Modifier,
) {
    val context = LocalContext.current
    // A changed token rebuilds the whole player, because the header is fixed into the data source
    // factory when the player is built.
    val player =
        remember(url, token) {
            val dataSourceFactory =
                DefaultHttpDataSource.Factory()
                    .setDefaultRequestProperties(mapOf("Authorization" to "Bearer $token"))
            ExoPlayer.Builder(context)
                .setMediaSourceFactory(DefaultMediaSourceFactory(dataSourceFactory))
                .build()
                .apply {
                    setMediaItem(MediaItem.fromUri(url))
                    prepare()
                    playWhenReady = true
                }
        }
    // Keyed on the player, so a rebuilt instance causes the previous one to be released.
    DisposableEffect(player) { onDispose { player.release() } }
    // The factory runs only once, so update rebinds the existing view whenever a new player
    // replaces the released one.
    AndroidView(
        factory = { ctx -> PlayerView(ctx).apply { this.player = player; useController = true; layoutParams = ViewGroup.LayoutParams(-1, -1) } },
        update = { view -> view.player = player },
        modifier = modifier,
    )
}
