package ru.ralrenix.core.ui.foundation.motion

import androidx.compose.animation.core.CubicBezierEasing
import androidx.compose.animation.core.Easing
import androidx.compose.animation.core.LinearEasing

/** The app's shared easing curves. */
object AppMotion {
    val linear: Easing = LinearEasing
    /** Things that enter: fast start, soft landing. */
    val decelerate: Easing = CubicBezierEasing(0f, 0f, 0f, 1f)
    /** Things that leave: soft start, fast end. */
    val accelerate: Easing = CubicBezierEasing(0.3f, 0f, 1f, 1f)
    /** Things that move or resize on screen. */
    val standard: Easing = CubicBezierEasing(0.2f, 0f, 0f, 1f)
}
