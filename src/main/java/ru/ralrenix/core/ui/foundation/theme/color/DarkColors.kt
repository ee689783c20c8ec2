package ru.ralrenix.core.ui.foundation.theme.color

import androidx.compose.ui.graphics.Color

/**
 * Тёмный набор семантических цветов, построенный из [AppPrimitives].
 */
val darkColors: AppColors = object : AppColors {
    // Surfaces
    override val bgCanvas = AppPrimitives.navy950
    override val bgSurface = AppPrimitives.navy850
    // This is the same fill as bgSurface, so raised surfaces do not stand out by color in this
    // set.
    override val bgSurfaceRaised = AppPrimitives.navy850
    override val bgSubtle = AppPrimitives.navy750
    override val bgHover = AppPrimitives.navy800
    override val bgPressed = AppPrimitives.navy700
    override val bgInput = AppPrimitives.navy750
    // This literal repeats CallColors.overlayGradient instead of referencing it, so change both
    // together to keep the scrims matching.
    override val bgScrim = Color(0xB3070A13)          // same fixed dark scrim tint as the call pages

    // Text
    override val textPrimary = AppPrimitives.navy50          // = slate-100
    override val textSecondary = AppPrimitives.navy400
    // This shares navy400 with textSecondary, so the two text levels look the same here.
    override val textTertiary = AppPrimitives.navy400
    override val textDisabled = AppPrimitives.navy500
    // Text and glyphs use the lighter brand500, while accent fills use the darker brand650 and
    // brand700 under white text.
    override val textAccent = AppPrimitives.brand500
    override val textDanger = AppPrimitives.red400
    override val textSuccess = AppPrimitives.green400
    override val textWarning = AppPrimitives.amber400
    override val textOnAccent = AppPrimitives.white
    override val textOnDanger = AppPrimitives.white
    // success fills are a bright green, so their label is dark to stay readable.
    override val textOnSuccess = AppPrimitives.navy950

    // Dividers / outlines
    override val borderDefault = AppPrimitives.navy700
    override val borderStrong = AppPrimitives.navy400
    override val borderFocus = AppPrimitives.brand500     // focused input ring

    // Icons
    override val iconPrimary = AppPrimitives.navy50
    override val iconSecondary = AppPrimitives.navy400
    override val iconAccent = AppPrimitives.brand500

    // Accent tone
    override val accentDefault = AppPrimitives.brand650
    override val accentPressed = AppPrimitives.brand700
    override val accentSubtle = AppPrimitives.brand950

    // Danger / success / attention
    override val dangerDefault = AppPrimitives.red600
    override val dangerSubtle = AppPrimitives.red950
    override val successDefault = AppPrimitives.green500
    override val successSubtle = AppPrimitives.green950
    override val warningDefault = AppPrimitives.amber500
    override val warningSubtle = AppPrimitives.amber950

    // Status presence
    override val statusOnline = AppPrimitives.green500
    override val statusAway = AppPrimitives.amber500
    // Busy uses red500, one step lighter than the red600 danger fill.
    override val statusBusy = AppPrimitives.red500
    override val statusOffline = AppPrimitives.navy400

    // Chat surfaces. navy-50 text is used over both bubble fills.
    override val chatBubbleOwn = AppPrimitives.brand900
    override val chatBubbleOther = AppPrimitives.navy850
    override val chatOnBubble = AppPrimitives.navy50
    // Light brand200 meta text sits on the dark brand900 own bubble, while navy400 serves the
    // other bubble.
    override val chatMetaOwn = AppPrimitives.brand200
    override val chatMetaOther = AppPrimitives.navy400

    // Avatar palette
    override val avatar = listOf(
        AppPrimitives.avatarSky, AppPrimitives.avatarViolet, AppPrimitives.avatarTeal,
        AppPrimitives.avatarGreen, AppPrimitives.avatarAmber, AppPrimitives.avatarPink,
    )
}
