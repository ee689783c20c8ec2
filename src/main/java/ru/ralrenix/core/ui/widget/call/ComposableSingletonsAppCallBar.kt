package ru.ralrenix.core.ui.widget.call

import androidx.compose.runtime.Composable

/**
 * Plain object to host a shared composable lambda instance.
 * This prevents re-allocation.
 */
@Suppress("ClassName", "FunctionName", "RedundantSuppression", "RedundantVisibilityModifier")
public object ComposableSingletonsAppCallBar {
  /**
   * Fixed sample bar: the title and timer are constant strings, and clicking does nothing.
   */
  public val callBarLambda: @Composable () -> Unit = {
    AppCallBar(title = "Планёрка отдела · вернуться",
        time = "04:12",
        onClick = {  })
  }
}
