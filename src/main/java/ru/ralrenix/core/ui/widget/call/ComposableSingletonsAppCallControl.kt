/*
 * Holds three composable lambdas, each building on the one before, that draw a fixed row of call
 * controls whose click handlers do nothing. controlsLambda emits the buttons, controlRowLambda
 * places them in a padded box on the call background colour, and themedControlRowLambda wraps that
 * row in CallTheme. As object fields, each lambda is created once and then reused.
 */
package ru.ralrenix.core.ui.widget.call

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.CallTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.EllipsisVertical
import ru.ralrenix.core.ui.resources.MicOff
import ru.ralrenix.core.ui.resources.Video
import ru.ralrenix.core.ui.resources.Volume2

/**
 * Plain object to host shared composable lambda instances.
 * This prevents re-allocation.
 */
@Suppress("ClassName", "FunctionName", "RedundantSuppression", "RedundantVisibilityModifier")
public object ComposableSingletonsAppCallControl {
  /**
   * Only the first control is passed active = true; the other three use the default.
   */
  public val controlsLambda: @Composable RowScope.() -> Unit = {
    AppCallControl(icon = AppCoreIcons.MicOff,
        null,
        onClick = {  },
        active = true)
    AppCallControl(icon = AppCoreIcons.Video,
        null,
        onClick = {  })
    AppCallControl(icon = AppCoreIcons.Volume2,
        null,
        onClick = {  })
    AppCallControl(icon = AppCoreIcons.EllipsisVertical,
        null,
        onClick = {  })
    AppEndCallButton(null, onClick = {  })
  }

  /**
   * The background is drawn before the padding is applied, so it also fills the vertical s4 space.
   */
  public val controlRowLambda: @Composable () -> Unit = {
    Box(modifier = Modifier
        .background(AppTheme.callColors.bg)
        .padding(vertical = AppSpace.s4)) {
      // Refers to the field rather than an inline lambda, so the same shared instance is reused.
      AppCallControls(controls = controlsLambda)
    }
  }

  /**
   * Passes the row lambda itself as CallTheme's content.
   */
  public val themedControlRowLambda: @Composable () -> Unit = {
    CallTheme(controlRowLambda)
  }
}
