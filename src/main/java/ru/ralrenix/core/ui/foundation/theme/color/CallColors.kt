package ru.ralrenix.core.ui.foundation.theme.color

import androidx.compose.ui.graphics.Color

/**
 * Fixed colors of the call UI. Unlike [darkColors], these are not routed
 * through [AppColors] and do not change with the theme.
 */
object CallColors {
    val bg = AppPrimitives.navy950                    // call stage fill
    val tile = AppPrimitives.navy850                 // participant tile bg
    val tileBorderSpeaking = AppPrimitives.green500      // participant tile speaking outline

    val controlBg = Color(0x1FFFFFFF)                 // control button bg (~12% white)
    /**
     * The active state inverts to a light fill with a dark glyph, so controlIconActive must
     * contrast with controlBgActive.
     */
    val controlBgActive = AppPrimitives.navy50              // active control bg (inverse emphasis)
    val controlIcon = AppPrimitives.navy50                  // control icons
    val controlIconActive = AppPrimitives.navy950           // active control glyph tone

    val end = AppPrimitives.red600                         // end call
    val accept = AppPrimitives.green700                    // accept call

    /**
     * The RGB of these translucent literals matches navy950 or navy900, but they are written out
     * rather than derived. Changing those primitives leaves these colors unchanged.
     */
    val overlayGradient = Color(0xB3070A13)      // gradient scrim tint (~70% navy-950)

    val text = AppPrimitives.navy50                        // primary text on call stage
    val textSecondary = AppPrimitives.navy400               // secondary text on call stage

    val controlsBg = Color(0xD90F1117)            // ~85% navy-900
    val noticeBg = Color(0xBF070A13)              // ~75% navy-950
}
