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
   * Stacking order is title, s2 gap, message, s6 gap, then the button row.
   */
  private val `lambda-1032663526`: @Composable () -> Unit = {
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
            // Declared first so that, packed to the end, the danger action comes last and sits at
            // the far right.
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
  fun `getLambda$1032663526$widget`(): @Composable () -> Unit = `lambda-1032663526`
  private val `lambda--199831233`: @Composable () -> Unit = {
      DialogSurface(content = `lambda-1032663526`)
  }
  fun `getLambda$_199831233$widget`(): @Composable () -> Unit = `lambda--199831233`
}
