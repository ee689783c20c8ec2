/*
 * Draws a three-state checkbox whose colors come from the current theme through CheckboxTokens,
 * and adds click handling only when a callback is passed. The state decides the fill, the outline
 * and the mark. The same state is mapped again through toToggleable for the accessibility toggle.
 * A preview and a lambda that lays out every state, enabled and then disabled, both reuse the same
 * composable.
 */
package ru.ralrenix.core.ui.widget.selection

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.triStateToggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.state.ToggleableState

import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpacing
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.check
import ru.ralrenix.core.ui.resources.minus

/**
 * Квадратный чекбокс: скруглённый квадрат, рамка borderStrong, заливка accentDefault, отметка
 * цвета textOnAccent. Без [onClick] виджет не кликабелен; с ним весь квадрат переключает состояние.
 */
@Composable
public fun AppCheckbox(
    state: AppCheckState,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    onClick: (() -> Unit)? = null,
) {
    val colors = AppTheme.colors
    val shape = RoundedCornerShape(CheckboxTokens.radius)
    // On and Partial both count as checked: either one fills the box and draws a mark, while only
    // Off shows the outline on a clear background.
    val checked = state != AppCheckState.Off

    // The frame color is drawn only while the box is Off, because the border modifier below is
    // skipped for checked states.
    val frame = if (enabled) CheckboxTokens.border(colors) else CheckboxTokens.disabledBorder(colors)
    // Example: Partial with enabled = false gives the disabled fill, while Off gives a transparent
    // fill whatever enabled is.
    val fill = when {
        !checked -> Color.Transparent
        enabled -> CheckboxTokens.fill(colors)
        else -> CheckboxTokens.disabledFill(colors)
    }

    // Without onClick no toggleable modifier is added, so the box is neither clickable nor exposed
    // as a checkbox. With onClick and enabled = false, the role stays but clicks are blocked.
    val toggle = if (onClick != null) {
        Modifier.triStateToggleable(
            state = state.toToggleable(),
            enabled = enabled,
            role = Role.Checkbox,
            onClick = onClick,
        )
    } else {
        Modifier
    }

    // Clip comes before the toggle and the background, so the press indication and the fill stay
    // inside the rounded shape. The border comes last, so it draws over the fill.
    Box(
        modifier = modifier
            .size(CheckboxTokens.size)
            .clip(shape)
            .then(toggle)
            .background(fill)
            .then(if (!checked) Modifier.border(CheckboxTokens.borderWidth, frame, shape) else Modifier),
        contentAlignment = Alignment.Center,
    ) {
        if (checked) {
            // Off never reaches here, so any state other than On means Partial and shows the minus
            // mark.
            Icon(
                imageVector = if (state == AppCheckState.On) AppCoreIcons.check else AppCoreIcons.minus,
                contentDescription = null,
                modifier = Modifier.size(CheckboxTokens.markSize),
                tint = CheckboxTokens.mark(colors),
            )
        }
    }
}

/**
 * Partial maps to Indeterminate, so the toggle reports the mixed state to accessibility services.
 */
private fun AppCheckState.toToggleable(): ToggleableState = when (this) {
    AppCheckState.On -> ToggleableState.On
    AppCheckState.Partial -> ToggleableState.Indeterminate
    AppCheckState.Off -> ToggleableState.Off
}

/** Все три состояния подряд — точка просмотра (@Preview). */
@AppPreview
@Composable
private fun AppCheckboxPreview() {
    AppPreview {
        Row(
            modifier = Modifier.padding(AppSpacing.l),
            horizontalArrangement = Arrangement.spacedBy(AppSpacing.m),
        ) {
            val colors = AppTheme.colors
            AppCheckbox(state = AppCheckState.Off)
            AppCheckbox(state = AppCheckState.On)
            AppCheckbox(state = AppCheckState.Partial)
            // The disabled Off box shows the disabled outline color. The trailing icon shows the
            // check mark alone, at mark size and in the success color.
            AppCheckbox(state = AppCheckState.Off, enabled = false)
            Icon(
                imageVector = AppCoreIcons.check,
                contentDescription = null,
                modifier = Modifier.size(CheckboxTokens.markSize),
                tint = colors.successDefault,
            )
        }
    }
}

/* Every check state, first enabled, then disabled */
internal val checkStatesLambda: @Composable () -> Unit =
    @Suppress("ktlint:standard:function-naming") @Composable {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top,
        ) {
            // One enabled box per entry, in declaration order; the empty onClick leaves the state
            // unchanged on click.
            AppCheckState.entries.forEach { checkState ->
                AppCheckbox(state = checkState, onClick = {})
            }
            // The second pass repeats all entries with enabled = false and still passes onClick,
            // so the toggleable modifier is attached in its disabled form.
            AppCheckState.entries.forEach { checkState ->
                AppCheckbox(state = checkState, enabled = false, onClick = {})
            }
        }
    }
