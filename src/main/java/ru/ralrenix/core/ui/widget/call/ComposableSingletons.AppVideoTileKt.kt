/*
 * Stores two composable lambdas that show AppVideoTile samples. tilesLambda places two tiles of
 * fixed, different sizes side by side on the call background colour, and themedTilesLambda hands
 * tilesLambda to CallTheme as its content. Both are vals of one object, so each is built once.
 */
package ru.ralrenix.core.ui.widget.call

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.CallTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.widget.avatar.AppAvatarSize

internal object ComposableSingletonsAppVideoTileKt {
  internal val tilesLambda: @Composable () -> Unit =
      @Composable {
          // With top alignment, the 100 dp tall tile sits at the top of the row beside the 236 dp
          // one instead of being centred.
          Row(modifier = Modifier.background(AppTheme.callColors.bg).padding(AppSpace.s2),
            horizontalArrangement = Arrangement.spacedBy(AppSpace.s2), verticalAlignment =
                Alignment.Top) {
            // A large speaking tile and a small muted tile with an Md avatar show both size
            // extremes and both states in one row.
            AppVideoTile(name = "Анна Ким",
                modifier = Modifier.size(176.dp, 236.dp),
                speaking = true,
                )
            // Only this tile sets avatarSize. The large tile keeps the AppVideoTile default.
            AppVideoTile(name = "Ирина Белова",
                modifier = Modifier.size(80.dp, 100.dp),
                micOff = true,
                avatarSize = AppAvatarSize.Md,
            )
          }
      }

  internal val themedTilesLambda: @Composable () -> Unit =
      @Composable {
          // tilesLambda stays the single source of the layout, so the themed and plain versions
          // cannot drift apart.
          CallTheme(tilesLambda)
      }
}
