package ru.ralrenix.core.ui.widget.dialog

import androidx.compose.runtime.Composable
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.lock

@Suppress("ObjectPropertyName", "ObjectPropertyNaming")
object ComposableSingletonsAppAlertDialog {
  /**
   * Held in a val, so every read returns the same lambda instance instead of building a new one.
   */
  private val `lambda-1448365800`: @Composable () -> Unit = {
      AlertContent(
          title = "Звонки при блокировке экрана",
          text = "Разрешите показывать входящий звонок поверх экрана блокировки, чтобы не пропускать вызовы",
          icon = AppCoreIcons.lock,
          confirm = "Разрешить",
          onConfirm = {  },
          dismiss = "Не сейчас",
          onDismiss = {  }
      )
  }
  fun `getLambda$_1448365800$widget`(): @Composable () -> Unit = `lambda-1448365800`
  private val `lambda-1467790641`: @Composable () -> Unit = {
      DialogSurface(content = `lambda-1448365800`)
  }
  fun `getLambda$1467790641$widget`(): @Composable () -> Unit = `lambda-1467790641`
}
