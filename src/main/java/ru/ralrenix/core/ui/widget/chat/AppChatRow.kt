/*
 * Draws one chat-list row as a single clickable Row: the caller's avatar slot on the left, then a
 * weighted column with name and time on top and the optional delivery tick, preview and unread
 * badge below. All colours come from AppTheme.colors and all spacing from AppSpace and AppSize, so
 * the row follows the active theme. The only signal sent outward is the onClick callback.
 */
package ru.ralrenix.core.ui.widget.chat

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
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
import androidx.compose.ui.text.style.TextOverflow
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.widget.badge.AppBadge
import ru.ralrenix.core.ui.widget.badge.AppBadgeStyle
import ru.ralrenix.core.ui.widget.list.rememberReleasedOnWindowBlur

/**
 * Строка списка чатов: [avatar], имя и время сверху, под ними — [ticks] своего последнего
 * сообщения, превью и счётчик [unread] (серый, если чат [muted]).
 */
@Composable
fun AppChatRow(
    name: String,
    time: String,
    preview: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    unread: Int = 0,
    muted: Boolean = false,
    ticks: AppTicks? = null,
    avatar: @Composable () -> Unit,
) {
    val colors = AppTheme.colors
    // defaultMinSize and clickable come before padding, so both the rowLg minimum height and the
    // pressed area include the s4/s2 insets, not only the content.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = AppSize.rowLg)
            .clickable(
                interactionSource = rememberReleasedOnWindowBlur(),
                indication = LocalIndication.current,
                onClick = onClick,
            )
            .padding(horizontal = AppSpace.s4, vertical = AppSpace.s2),
        horizontalArrangement = Arrangement.spacedBy(AppSpace.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        avatar()
        // Weight 1 gives this column all the width left after the avatar and the s3 gap, so long
        // text ellipsizes inside it.
        Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(AppSpace.sHalf)) {
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(AppSpace.s2)) {
                // The name is weighted and the time is not, so the time is measured at its full
                // width first and the name gets what remains, cut to one ellipsized line.
                Text(
                    text = name,
                    modifier = Modifier.weight(1f),
                    color = colors.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.titleSm,
                )
                Text(text = time, color = colors.textSecondary, maxLines = 1, style = AppTheme.typography.caption)
            }
            Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(AppSpace.s1)) {
                // A null ticks value draws no icon, and the preview starts at the column's left
                // edge. A Read tick uses the accent tint; every other value uses the secondary
                // icon colour.
                if (ticks != null) {
                    Icon(
                        imageVector = icon(ticks),
                        contentDescription = null,
                        modifier = Modifier.size(AppSize.iconSm),
                        tint = if (ticks == AppTicks.Read) colors.iconAccent else colors.iconSecondary,
                    )
                }
                Text(
                    text = preview,
                    modifier = Modifier.weight(1f),
                    color = colors.textSecondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.bodyMd,
                )
                // The badge is composed for every row with the raw unread count; muted chats
                // switch it from the Accent style to the Neutral style.
                AppBadge(count = unread, style = if (muted) AppBadgeStyle.Neutral else AppBadgeStyle.Accent)
            }
        }
    }
}
