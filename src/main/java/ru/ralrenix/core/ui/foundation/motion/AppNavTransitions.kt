package ru.ralrenix.core.ui.foundation.motion

import androidx.compose.animation.ContentTransform
import androidx.compose.animation.EnterTransition
import androidx.compose.animation.ExitTransition
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInHorizontally
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutHorizontally
import androidx.compose.animation.slideOutVertically
import androidx.compose.animation.togetherWith

/** Screen transitions of the navigation hosts and of the floating navigation bar. */
object AppNavTransitions {
    private const val DURATION = 300
    private const val FADE = 150

    /** The root was swapped (sign-in and main): a plain cross-fade. */
    fun swapRoot(): ContentTransform =
        fadeIn(tween(DURATION, easing = AppMotion.standard)) togetherWith fadeOut(tween(DURATION, easing = AppMotion.standard))

    /** A screen was pushed: it slides in from the end, a call screen rises from the bottom. */
    fun forward(isCall: Boolean): ContentTransform = if (isCall) {
        slideInVertically(tween(DURATION, easing = AppMotion.decelerate)) { it } togetherWith
            fadeOut(tween(DURATION, easing = AppMotion.accelerate))
    } else {
        slideInHorizontally(tween(DURATION, easing = AppMotion.decelerate)) { it } togetherWith
            slideOutHorizontally(tween(DURATION, easing = AppMotion.standard)) { -it / 4 } + fadeOut(tween(DURATION))
    }

    /** The top screen was popped: it slides out to the end, the one below comes back. */
    fun back(): ContentTransform =
        slideInHorizontally(tween(DURATION, easing = AppMotion.standard)) { -it / 4 } + fadeIn(tween(DURATION)) togetherWith
            slideOutHorizontally(tween(DURATION, easing = AppMotion.accelerate)) { it }

    /** Chrome (navigation bar) showing: rises from below and fades in. */
    fun contentEnter(): EnterTransition =
        slideInVertically(tween(DURATION, easing = AppMotion.decelerate)) { it } + fadeIn(tween(FADE))

    /** Chrome hiding: sinks below and fades out. */
    fun contentExit(): ExitTransition =
        slideOutVertically(tween(DURATION, easing = AppMotion.accelerate)) { it } + fadeOut(tween(FADE))
}
