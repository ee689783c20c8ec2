/*
 * Renders a full-screen overlay for one chat message: a dimmed scrim, then either a quick reaction
 * bar or a scrollable seven-column palette of every reaction, a preview of the bubble and a reply
 * action. A single remembered flag, showAll, picks which reaction view is shown. The bar's "more"
 * button sets it, and the palette's back button or a system back clears it. Emoji strings go
 * straight to onPick and the reply tap to onReply; nothing here closes the overlay after either,
 * so that is left to the callbacks.
 */
package ru.ralrenix.feature.chats.impl.presentation.chat.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.safeDrawingPadding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.navigationevent.NavigationEventInfo
import androidx.navigationevent.compose.NavigationBackHandler
import androidx.navigationevent.compose.rememberNavigationEventState

import org.jetbrains.compose.resources.stringResource

import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppElevation
import ru.ralrenix.core.ui.foundation.theme.dimension.AppRadius
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.foundation.theme.dimension.appShadow
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.ChevronLeft
import ru.ralrenix.core.ui.resources.Reply
import ru.ralrenix.core.ui.widget.button.AppIconButton
import ru.ralrenix.core.ui.widget.chat.AppActionMenu
import ru.ralrenix.core.ui.widget.chat.AppActionMenuItem
import ru.ralrenix.core.ui.widget.chat.AppReactionBar
import ru.ralrenix.feature.chats.impl.presentation.chat.ChatMessageUi
import ru.ralrenix.feature.chats.impl.presentation.chat.ChatTestTags

import ralrenix.feature.chats.impl.generated.resources.Res
import ralrenix.feature.chats.impl.generated.resources.chat_reaction_all
import ralrenix.feature.chats.impl.generated.resources.chat_reaction_back
import ralrenix.feature.chats.impl.generated.resources.chat_reply

/**
 * Caps the expanded palette's width, so on wide screens it stays a compact card and does not
 * stretch to the full padded width.
 */
private val PALETTE_WIDTH = 328.dp
/**
 * Bounds the grid's height so a long emoji list scrolls inside the card instead of pushing the
 * bubble preview and the menu off screen.
 */
private val PALETTE_MAX_HEIGHT = 260.dp

/**
 * Action sheet opened over a message: the reaction quick-bar
 * (with an "expand all" palette), a non-interactive preview of the bubble,
 * and the actions menu with a single "Reply" row.
 *
 * Tapping the scrim or pressing back dismisses the sheet — or, from
 * the expanded palette, collapses it back to the quick-bar.
 */
@Composable
internal fun MessageActionsOverlay(
    message: ChatMessageUi,
    onPick: (String) -> Unit,
    onReply: () -> Unit,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // False shows the quick bar and true shows the full palette; it starts as false each time the
    // overlay enters composition.
    var showAll by remember { mutableStateOf(false) }
    // The handler is always enabled while the overlay is shown, so back never reaches the screen
    // underneath. From the palette, the first press only collapses it and a second press
    // dismisses.
    NavigationBackHandler(state = rememberNavigationEventState(NavigationEventInfo.None), isBackEnabled = true) {
        if (showAll) showAll = false else onDismiss()
    }
    // Paired with indication = null, this makes the scrim dismiss on tap without drawing a ripple
    // across the whole screen.
    val source = remember { MutableInteractionSource() }
    // Background and clickable come before the inset and horizontal padding, so the scrim also
    // covers and reacts in the system-bar insets and side margins, while the content is centred
    // only within the padded area.
    Box(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.bgScrim)
            .clickable(interactionSource = source, indication = null, onClick = onDismiss)
            .safeDrawingPadding()
            .padding(horizontal = AppSpace.s4)
            .testTag("chat_reaction_sheet"),
        contentAlignment = Alignment.Center,
    ) {
        // Aligns every child to the end for the user's own messages and to the start otherwise, so
        // the sheet sits on the same side as the bubble.
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.spacedBy(AppSpace.s2),
            horizontalAlignment = if (message.isOwn) Alignment.End else Alignment.Start,
        ) {
            // Only one reaction view is ever composed, so both can reuse ChatTestTags.reactionTag
            // for an emoji without two nodes sharing a tag.
            if (showAll) {
                AllReactions(onPick = onPick, onBack = { showAll = false })
            } else {
                QuickReactions(onPick = onPick, onShowAll = { showAll = true })
            }
            // Non-interactive preview of the message, without attachments.
            MessageBubble(
                message.copy(attachments = emptyList()),
                {},
                {},
                { _, _ -> },
                {},
            )
            // The menu holds exactly one row; the reply tap goes to onReply unchanged.
            AppActionMenu {
                AppActionMenuItem(
                    icon = AppCoreIcons.Reply,
                    label = stringResource(Res.string.chat_reply),
                    onClick = onReply,
                    modifier = Modifier.testTag("chat_sheet_reply"),
                )
            }
        }
    }
}

@Composable
private fun QuickReactions(onPick: (String) -> Unit, onShowAll: () -> Unit) {
    // Maps each emoji to its localized label for accessibility. If a lookup misses, orEmpty below
    // leaves an empty content description rather than failing.
    val labels = QUICK_REACTIONS.associate { it.emoji to stringResource(it.label) }
    AppReactionBar(
        reactions = QUICK_REACTIONS.map { it.emoji },
        onPick = onPick,
        onMore = onShowAll,
        moreDescription = stringResource(Res.string.chat_reaction_all),
        reactionModifier = { emoji ->
            Modifier
                .semantics { contentDescription = labels[emoji].orEmpty() }
                .testTag(ChatTestTags.reactionTag(emoji))
        },
        modifier = Modifier.testTag("chat_reaction_all"),
    )
}

@Composable
private fun AllReactions(onPick: (String) -> Unit, onBack: () -> Unit) {
    val colors = AppTheme.colors
    // The same shape drives the shadow and the clip, so the shadow outline matches the rounded
    // corners. The shadow is applied before clipping so it is not cut away.
    val shape = RoundedCornerShape(AppRadius.xl)
    Column(
        modifier = Modifier
            .widthIn(max = PALETTE_WIDTH)
            .appShadow(shadow = AppElevation.level3, shape = shape)
            .clip(shape)
            .background(colors.bgSurfaceRaised)
            .padding(AppSpace.s2),
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            AppIconButton(
                icon = AppCoreIcons.ChevronLeft,
                contentDescription = stringResource(Res.string.chat_reaction_back),
                onClick = onBack,
                modifier = Modifier.testTag("chat_reaction_back"),
            )
            Text(
                text = stringResource(Res.string.chat_reaction_all),
                color = colors.textPrimary,
                style = AppTheme.typography.titleSm,
            )
        }
        // Seven equal columns share the card's width. For example, 30 emojis would fill four full
        // rows of 7 (28) plus a fifth row of 2.
        LazyVerticalGrid(
            columns = GridCells.Fixed(7),
            modifier = Modifier.fillMaxWidth().heightIn(max = PALETTE_MAX_HEIGHT),
        ) {
            // Clipping to a circle before clickable keeps the press ripple round. Because the
            // padding comes after clickable, the touch target includes the vertical padding.
            items(ALL_REACTIONS) { emoji ->
                Text(
                    text = emoji,
                    modifier = Modifier
                        .clip(CircleShape)
                        .clickable { onPick(emoji) }
                        .padding(vertical = AppSpace.s2)
                        .testTag(ChatTestTags.reactionTag(emoji)),
                    textAlign = TextAlign.Center,
                    style = AppTheme.typography.titleMd,
                )
            }
        }
    }
}
