/*
 * Holds one composable lambda that stacks sample chat marks in a centered column over the theme's
 * canvas color with AppSpace.s4 padding; as an object property it is built once and reused by
 * every caller.
 */
package ru.ralrenix.core.ui.widget.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace

@Suppress("ktlint")
internal object ComposableSingletonsAppChatMarks {
  // Sample content showing every chat mark on the canvas background.
  val chatMarksContent: @Composable () -> Unit = {
    Column(
      modifier = Modifier.background(AppTheme.colors.bgCanvas).padding(AppSpace.s4),
      verticalArrangement = Arrangement.spacedBy(AppSpace.s3),
      horizontalAlignment = Alignment.CenterHorizontally
    ) {
      // Marks stack in this order, AppSpace.s3 apart.
      AppDateChip("Сегодня")
      AppNewMessagesLine("Новые сообщения")
      // The click handler is an empty lambda, so tapping the pill here does nothing.
      AppNewMessagesPill(text = "3 новых сообщения", onClick = { })
      // Each mark receives only fixed sample text.
      AppTypingIndicator("Анна печатает…")
    }
  }
}
