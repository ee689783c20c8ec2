/*
 * Holds composable lambdas for a sign-out confirmation: a title, a secondary explanation line and
 * a right-aligned row with a Ghost cancel button and a Danger sign-out button. Each lambda is
 * built once when the object is initialised and returned by its getter. The dialog lambda passes
 * the stored content lambda to DialogSurface, so the content and the dialog share one instance.
 */
package ru.ralrenix.core.ui.widget.dialog

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.widget.button.AppButton
import ru.ralrenix.core.ui.widget.button.AppButtonSize
import ru.ralrenix.core.ui.widget.button.AppButtonStyle

@Suppress("ObjectPropertyName", "ObjectPropertyNaming")
object ComposableSingletonsAppDialog {
  /**
   * Emits its children with no wrapping layout of its own, so how they are stacked depends on the
   * layout of the composable that invokes it, here DialogSurface.
   */
  private val signOutContentLambda: @Composable () -> Unit = {
          Text(
              text = "Выйти из аккаунта?",
              color = AppTheme.colors.textPrimary,
              style = AppTheme.typography.titleMd
          )
          Spacer(modifier = Modifier.height(AppSpace.s2))
          Text(
              text = "Чтобы снова войти, понадобятся логин и пароль",
              color = AppTheme.colors.textSecondary,
              style = AppTheme.typography.bodyMd
          )
          Spacer(modifier = Modifier.height(AppSpace.s6))
          Row(
              modifier = Modifier.fillMaxWidth().withoutTouchOverhang(),
              horizontalArrangement = Arrangement.spacedBy(
                  space = AppSpace.s2,
                  alignment = Alignment.Companion.End
              ),
              verticalAlignment = Alignment.Companion.Top
          ) {
            // Declared first, so with End packing the cancel button sits to the left of the
            // destructive action.
            AppButton(
                text = "Отмена",
                onClick = {  },
                style = AppButtonStyle.Ghost,
                size = AppButtonSize.Md
            )
            AppButton(
                text = "Выйти",
                onClick = {  },
                style = AppButtonStyle.Danger,
                size = AppButtonSize.Md
            )
          }
  }
  fun getSignOutContentLambda(): @Composable () -> Unit = signOutContentLambda
  private val signOutDialogLambda: @Composable () -> Unit = {
      DialogSurface(content = signOutContentLambda)
  }
  fun getSignOutDialogLambda(): @Composable () -> Unit = signOutDialogLambda
}
