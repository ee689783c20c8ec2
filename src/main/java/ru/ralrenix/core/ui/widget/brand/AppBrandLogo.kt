/*
 * Draws a shield-check icon centered in a square tile with rounded corners, filled with the
 * theme's subtle accent color, and adds a preview that shows it inside AppPreview.
 */
package ru.ralrenix.core.ui.widget.brand

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppRadius
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.shieldCheck

@Composable
fun AppBrandLogo(
    modifier: Modifier = Modifier,
) {
    // Size and background come after the caller's modifier, so the background fills the avatarXl
    // square clipped to the AppRadius.xl rounded shape.
    Box(
        modifier = modifier
            .size(AppSize.avatarXl)
            .background(
                color = AppTheme.colors.accentSubtle,
                shape = RoundedCornerShape(AppRadius.xl),
            ),
        contentAlignment = Alignment.Center,
    ) {
        // A null contentDescription marks the icon as decorative for accessibility services, and
        // the Box's contentAlignment centers this iconXl-sized icon.
        Icon(
            imageVector = AppCoreIcons.shieldCheck,
            contentDescription = null,
            tint = AppTheme.colors.iconAccent,
            modifier = Modifier.size(AppSize.iconXl),
        )
    }
}

/**
 * Shows the logo with its default modifier inside the AppPreview wrapper.
 */
@AppPreview
@Composable
private fun AppBrandLogoPreview() {
    AppPreview {
        AppBrandLogo()
    }
}
