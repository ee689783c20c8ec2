/*
 * Holds two composable lambdas for a prompt asking to allow incoming calls over the lock screen,
 * each created once and returned by its getter. The dialog lambda wraps the alert lambda in
 * DialogSurface.
 */
package ru.ralrenix.core.ui.widget.dialog

import androidx.compose.runtime.Composable
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.lock

@Suppress("ObjectPropertyName", "ObjectPropertyNaming")
object ComposableSingletonsAppAlertDialog {
  private val lockScreenAlertLambda: @Composable () -> Unit = {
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
  fun getLockScreenAlertLambda(): @Composable () -> Unit = lockScreenAlertLambda
  /**
   * Passes the stored alert lambda rather than a new one, so the content inside DialogSurface is
   * the same instance that getLockScreenAlertLambda returns.
   */
  private val lockScreenDialogLambda: @Composable () -> Unit = {
      DialogSurface(content = lockScreenAlertLambda)
  }
  fun getLockScreenDialogLambda(): @Composable () -> Unit = lockScreenDialogLambda
}
