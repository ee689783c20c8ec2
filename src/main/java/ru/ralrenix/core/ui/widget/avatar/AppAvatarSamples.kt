/*
 * Renders a design-time preview row of avatars on the canvas background: one per AppAvatarSize
 * entry with an online presence, then one avatar given an icon, at the defaults AppAvatar
 * declares.
 */
package ru.ralrenix.core.ui.widget.avatar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.users

@Preview(showBackground = true)
@Composable
private fun AppAvatarSamples() {
    Row(
        modifier = Modifier
            .background(AppTheme.colors.bgCanvas)
            .padding(AppSpace.s4),
        horizontalArrangement = Arrangement.spacedBy(AppSpace.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Iterating entries puts any newly added size in the preview automatically, and the fixed
        // name and presence mean only size varies.
        AppAvatarSize.entries.forEach { size ->
            AppAvatar(name = "Мария Иванова", presence = AppPresence.Online, size = size)
        }
        // Leaves size and presence unset, so it shows AppAvatar's defaults with an icon supplied.
        AppAvatar(name = "Отдел продаж", icon = AppCoreIcons.users)
    }
}
