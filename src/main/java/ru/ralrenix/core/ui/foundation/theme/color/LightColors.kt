/*
 * Defines the light-theme palette as one AppColors instance in which every role maps to a shared
 * AppPrimitives tone, except the scrim, which is a literal color. Roles are grouped by use:
 * backgrounds, text, borders, icons, filled states, presence status, chat bubbles and avatars.
 * Many roles reuse the same primitive, so editing a primitive shifts all of those roles at once.
 */
package ru.ralrenix.core.ui.foundation.theme.color

import androidx.compose.ui.graphics.Color

val lightColors: AppColors = object : AppColors {
    override val bgCanvas = AppPrimitives.slate50
    override val bgSurface = AppPrimitives.slate0
    // Same primitive as bgSurface, so raised and plain surfaces look the same by fill alone in
    // this palette.
    override val bgSurfaceRaised = AppPrimitives.slate0
    override val bgSubtle = AppPrimitives.slate100
    override val bgHover = AppPrimitives.slate100
    override val bgPressed = AppPrimitives.slate200
    override val bgInput = AppPrimitives.slate100
    // Compose reads this literal as ARGB, so the leading 0x66 byte is alpha and the scrim stays
    // translucent over content.
    override val bgScrim = Color(0x66_0F1729)

    override val textPrimary = AppPrimitives.slate900
    override val textSecondary = AppPrimitives.slate550
    override val textTertiary = AppPrimitives.slate600
    override val textDisabled = AppPrimitives.slate400
    override val textAccent = AppPrimitives.brand700
    override val textDanger = AppPrimitives.red700
    override val textSuccess = AppPrimitives.green700
    override val textWarning = AppPrimitives.amber700
    // The on-colors are white because they sit on the saturated accent, danger and success fills.
    override val textOnAccent = AppPrimitives.white
    override val textOnDanger = AppPrimitives.white
    override val textOnSuccess = AppPrimitives.white

    override val borderDefault = AppPrimitives.slate200
    override val borderStrong = AppPrimitives.slate500
    override val borderFocus = AppPrimitives.brand500

    override val iconPrimary = AppPrimitives.slate900
    override val iconSecondary = AppPrimitives.slate550
    override val iconAccent = AppPrimitives.brand700

    override val accentDefault = AppPrimitives.brand650
    // The pressed accent is one step darker on the brand scale than accentDefault and matches
    // textAccent.
    override val accentPressed = AppPrimitives.brand700
    override val accentSubtle = AppPrimitives.brand50
    override val dangerDefault = AppPrimitives.red600
    override val dangerSubtle = AppPrimitives.red50x
    override val successDefault = AppPrimitives.green700
    override val successSubtle = AppPrimitives.green50x
    override val warningDefault = AppPrimitives.amber500
    override val warningSubtle = AppPrimitives.amber50x

    override val statusOnline = AppPrimitives.green600
    override val statusAway = AppPrimitives.amber500
    override val statusBusy = AppPrimitives.red500
    override val statusOffline = AppPrimitives.slate400

    // The own bubble takes the subtle brand tint while the other bubble uses plain surface white;
    // both share one text color.
    override val chatBubbleOwn = AppPrimitives.brand50
    override val chatBubbleOther = AppPrimitives.slate0
    override val chatOnBubble = AppPrimitives.slate900
    override val chatMetaOwn = AppPrimitives.slate550
    override val chatMetaOther = AppPrimitives.slate550

    // Six entries in fixed order; any index-based pick gets these positions, so reordering or
    // resizing changes which color an index receives.
    override val avatar = listOf(
        AppPrimitives.avatarSky,
        AppPrimitives.avatarViolet,
        AppPrimitives.avatarTeal,
        AppPrimitives.avatarGreen,
        AppPrimitives.avatarAmber,
        AppPrimitives.avatarPink,
    )
}
