/*
 * Stores two composable lambdas that render sample call notices. noticesLambda stacks three
 * AppCallNotice variants in a column on the call tile colour, and themedNoticesLambda passes that
 * same lambda to CallTheme as its content. Both are vals of one object, so each lambda is created
 * once and shared by every caller.
 */
package ru.ralrenix.core.ui.widget.call

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.CallTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.MicOff

internal object ComposableSingletonsAppCallNoticeKt {
  internal val noticesLambda: @Composable () -> Unit =
      @Composable {
          // Notices are left-aligned with an s2 gap between them, and the column has s4 padding on
          // every side.
          Column(modifier = Modifier.background(AppTheme.callColors.tile).padding(AppSpace.s4),
              verticalArrangement = Arrangement.spacedBy(AppSpace.s2),
              horizontalAlignment = Alignment.Start,
          ) {
              // Gives only text, so kind, spinner, icon and action all fall back to the
              // AppCallNotice defaults.
              AppCallNotice(
                  text = "Подключаемся к встрече…",
              )
              // Warning with spinner set and no icon or action.
              AppCallNotice(
                  text = "Связь прервалась — переподключаемся…",
                  kind = AppCallNoticeKind.Warning,
                  spinner = true,
              )
              // Warning that carries an icon and an action label, with onAction supplied alongside
              // action.
              AppCallNotice(
                  text = "Микрофон не подключился",
                  kind = AppCallNoticeKind.Warning,
                  icon = AppCoreIcons.MicOff,
                  action = "Повторить",
                  onAction = {  },
              )
          }
      }

  internal val themedNoticesLambda: @Composable () -> Unit =
      @Composable {
          // Reuses noticesLambda instead of repeating the column, so any change to the samples
          // shows in both the plain and themed versions.
          CallTheme(noticesLambda)
      }
}
