/*
 * Composable pieces for an in-call control bar: circular toggle buttons, a wider end-call button,
 * and a rounded panel row that lays out whatever buttons the caller passes in. Every color comes
 * from AppTheme.callColors and every size from AppSize, so all three pieces share one palette. The
 * buttons hold no state: the caller owns active and enabled, and reacts to onClick. The preview at
 * the end assembles three toggles and the end button inside the panel.
 */
package ru.ralrenix.core.ui.widget.call

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp

import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.widget.badge.AppBadgeDot
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppRadius
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.Mic
import ru.ralrenix.core.ui.resources.PhoneOff
import ru.ralrenix.core.ui.resources.Speaker
import ru.ralrenix.core.ui.resources.VideoCamera

/**
 * Fixed height of the panel; the buttons are centered vertically inside it.
 */
private val PANEL_HEIGHT = 80.dp

/**
 * A circular in-call control (mic / camera / speaker). `active` renders the focal state
 * with the active fill and icon colors and marks the control as selected for accessibility.
 */
@Composable
fun AppCallControl(
    icon: ImageVector,
    contentDescription: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    active: Boolean = false,
    enabled: Boolean = true,
    dot: Boolean = false,
) {
    // Read once so the background and the icon tint below come from the same palette.
    val call = AppTheme.callColors
    // Clip comes before background and clickable, so both the fill and the touch ripple are
    // bounded by the circle. The selected flag is set even when the control is disabled, so the
    // toggle state stays exposed.
    Box(
        modifier = modifier
            .size(AppSize.callControl)
            .clip(CircleShape)
            .background(if (active) call.controlBgActive else call.controlBg)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .semantics { selected = active },
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            imageVector = icon,
            contentDescription = contentDescription,
            modifier = Modifier.size(AppSize.iconLg),
            tint = when {
                // Disabled is checked before active, so a control with enabled = false and active
                // = true keeps the active background but gets the secondary tint.
                !enabled -> call.textSecondary
                active -> call.controlIconActive
                else -> call.controlIcon
            },
        )
        // Declared after the icon so the dot draws on top, pinned to the top-end corner and inset
        // by s2.
        if (dot) AppBadgeDot(modifier = Modifier.align(Alignment.TopEnd).padding(AppSpace.s2))
    }
}

/**
 * The red end-call button, wider than the regular call controls.
 */
@Composable
fun AppEndCallButton(
    contentDescription: String?,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The width differs from the height, so CircleShape gives a pill with fully rounded ends.
    // Unlike AppCallControl, there is no enabled flag, so it is always clickable.
    Box(
        modifier = modifier
            .size(width = AppSize.callControlPrimary, height = AppSize.callControl)
            .clip(CircleShape)
            .background(AppTheme.callColors.end)
            .clickable(role = Role.Button, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // The icon is fixed to PhoneOff and tinted with callColors.text.
        Icon(
            imageVector = AppCoreIcons.PhoneOff,
            contentDescription = contentDescription,
            modifier = Modifier.size(AppSize.iconLg),
            tint = AppTheme.callColors.text,
        )
    }
}

/**
 * The space-between bottom row of in-call controls.
 * The caller supplies the buttons via [controls] (e.g. three [AppCallControl]s and the
 * [AppEndCallButton]); the panel is drawn with [AppTheme.callColors].
 */
@Composable
fun AppCallControls(
    modifier: Modifier = Modifier,
    controls: @Composable RowScope.() -> Unit,
) {
    // Padding comes after background, so the fill spans the full width while the buttons are
    // inset. SpaceBetween pins the first and last controls to those insets; with four controls
    // there are three equal gaps between them.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(PANEL_HEIGHT)
            .clip(RoundedCornerShape(AppRadius.xxl))
            .background(AppTheme.callColors.controlsBg)
            .padding(horizontal = AppSpace.s2),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Runs in RowScope, so the children can use weight or align.
        controls()
    }
}

@AppPreview
@Composable
private fun AppCallControlsPreview() {
    AppPreview {
        // Mic, an active speaker, camera, then the end button, so both toggle states show side by
        // side.
        AppCallControls {
            AppCallControl(
                icon = AppCoreIcons.Mic,
                contentDescription = "Выключить микрофон",
                onClick = {},
            )
            AppCallControl(
                icon = AppCoreIcons.Speaker,
                contentDescription = "Выключить динамик",
                onClick = {},
                active = true,
            )
            AppCallControl(
                icon = AppCoreIcons.VideoCamera,
                contentDescription = "Выключить камеру",
                onClick = {},
            )
            AppEndCallButton(contentDescription = "Завершить звонок", onClick = {})
        }
    }
}
