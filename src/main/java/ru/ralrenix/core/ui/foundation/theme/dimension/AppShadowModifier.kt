/*
 * Turns an AppShadow into Compose's dropShadow modifier and returns the chain unchanged when the
 * shadow is null.
 */
package ru.ralrenix.core.ui.foundation.theme.dimension

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.dropShadow
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.shadow.Shadow
import androidx.compose.ui.unit.DpOffset

fun Modifier.appShadow(shadow: AppShadow?, shape: Shape): Modifier {
    if (shadow == null) return this
    // The blur maps to the Shadow radius, the two offsets merge into one DpOffset, and the shape
    // sets the shadow outline.
    return this.dropShadow(
        shape = shape,
        shadow = Shadow(
            radius = shadow.blur,
            color = shadow.color,
            spread = shadow.spread,
            offset = DpOffset(shadow.offsetX, shadow.offsetY),
        ),
    )
}
