/*
 * Animates a swap between normal and search mode each time the searching flag changes. It reads
 * the reduce-motion setting and the rise offset in pixels, and remembers a transition spec keyed
 * on both. AnimatedContent then calls content with the state each slot shows. Size changes are not
 * clipped.
 */
package ru.ralrenix.core.ui.widget.search

import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentTransitionScope
import androidx.compose.animation.ContentTransform
import androidx.compose.animation.SizeTransform
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.togetherWith
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity

import ru.ralrenix.core.ui.foundation.motion.AppMotion
import ru.ralrenix.core.ui.foundation.theme.AppTheme

/**
 * Переключает контент между обычным и поисковым режимом через [AnimatedContent].
 * Под reduce motion — короткий crossfade, иначе новый контент появляется с задержкой
 * и подъёмом снизу, а старый быстро гаснет.
 */
@Composable
fun AppSearchSwap(
    searching: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable (searchMode: Boolean) -> Unit,
) {
    val reduceMotion = AppTheme.reduceMotion
    // The slide offset takes whole pixels, so the dp token is rounded with the current density,
    // for example 8 dp at density 2.0 gives 16 px.
    val rise = with(LocalDensity.current) { SearchTokens.contentEnterOffsetY.roundToPx() }

    // Keying on reduceMotion and rise rebuilds the spec only when the setting or density changes.
    // Outside reduce motion, the old content fades in 90 ms while the new one waits 100 ms and
    // then enters over 150 ms, so the two never overlap.
    val transitionSpec = remember<AnimatedContentTransitionScope<Boolean>.() -> ContentTransform>(
        reduceMotion,
        rise,
    ) {
        {
            (if (reduceMotion) {
                // Both sides run 100 ms with no delay, so they fully overlap as a crossfade.
                fadeIn(tween(100, 0, AppMotion.linear)) togetherWith
                        fadeOut(tween(100, 0, AppMotion.linear))
            } else {
                (fadeIn(
                    tween(
                        durationMillis = SearchTokens.CONTENT_ENTER_DURATION,
                        delayMillis = SearchTokens.CONTENT_ENTER_DELAY,
                        easing = AppMotion.decelerate,
                    ),
                ) + slideInVertically(
                    animationSpec = tween(
                        durationMillis = SearchTokens.CONTENT_ENTER_DURATION,
                        delayMillis = SearchTokens.CONTENT_ENTER_DELAY,
                        easing = AppMotion.decelerate,
                    ),
                    initialOffsetY = {
                        rise // стартует на contentEnterOffsetY ниже своей позиции
                    },
                )) togetherWith fadeOut(
                    tween(SearchTokens.HEADER_EXIT_DURATION, easing = AppMotion.accelerate),
                )
            })
                .using(SizeTransform(clip = false))
        }
    }

    // Slots must render from their show argument, not from searching, because the outgoing slot
    // keeps its old state.
    AnimatedContent(
        targetState = searching,
        modifier = modifier,
        transitionSpec = transitionSpec,
        label = "search content",
    ) { show ->
        content(show)
    }
}
