/*
 * Draws a persistent full-width call bar with a phone icon, the caller-supplied title and elapsed
 * time, and a chevron, all tinted textOnSuccess on a successDefault background. The caller owns
 * all state: it passes pre-formatted strings and handles the tap, so the bar itself computes
 * nothing. A private preview renders it with sample values.
 */
package ru.ralrenix.core.ui.widget.call

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.chevronRight
import ru.ralrenix.core.ui.resources.phone

/**
 * Persistent call indicator: a full-width bar with at least [BAR_HEIGHT] height and a single
 * action, invoking [onClick] when tapped.
 *
 * @param title caller display name plus the call state (e.g. «Собеседник · идёт звонок»).
 * @param time already-formatted elapsed time (e.g. `m:ss`), owned by the caller's state.
 */
@Composable
fun AppCallBar(title: String, time: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
  val colors = AppTheme.colors
  // Background comes before clickable so the ripple draws over the green fill, and clickable comes
  // before the minimum size and padding so the whole bar, padding included, is the tap target.
  Row(
    modifier =
      modifier
        .fillMaxWidth()
        .background(colors.successDefault)
        .clickable(role = Role.Button, onClick = onClick)
        .defaultMinSize(minHeight = BAR_HEIGHT)
        .padding(horizontal = AppSpace.s4),
    horizontalArrangement = Arrangement.spacedBy(AppSpace.s2),
    verticalAlignment = Alignment.CenterVertically,
  ) {
    // Both icons are decorative; clickable merges child semantics, so the title and time texts
    // form the button's spoken label.
    Icon(
      AppCoreIcons.phone,
      contentDescription = null,
      modifier = Modifier.size(AppSize.iconMd),
      tint = colors.textOnSuccess,
    )
    // Weight 1 gives the title whatever width the icons and time leave, ellipsizing it there, so
    // the time keeps its full width.
    Text(
      title,
      modifier = Modifier.weight(1f),
      style = AppTheme.typography.labelMd,
      color = colors.textOnSuccess,
      maxLines = 1,
      overflow = TextOverflow.Ellipsis,
    )
    Text(
      time,
      style = AppTheme.typography.labelMd,
      color = colors.textOnSuccess,
      maxLines = 1,
      overflow = TextOverflow.Clip,
    )
    Icon(
      AppCoreIcons.chevronRight,
      contentDescription = null,
      modifier = Modifier.size(AppSize.iconSm),
      tint = colors.textOnSuccess,
    )
  }
}

/**
 * Only a minimum: larger text or icons can make the bar taller.
 */
private val BAR_HEIGHT = 48.dp

@AppPreview
@Composable
private fun AppCallBarPreview() {
  AppPreview {
    AppCallBar(
      title = "Собеседник · идёт звонок",
      time = "10:30",
      onClick = {},
    )
  }
}
