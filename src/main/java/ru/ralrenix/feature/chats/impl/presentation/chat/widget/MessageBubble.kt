/*
 * Renders one chat message as a column: the bubble itself, then an optional retry caption, then a
 * row of reaction chips. MessageBubble reads everything from a ChatMessageUi and never changes it.
 * User actions go back out only through the callbacks it is given, and each callback is called
 * with the message guid, the reaction emoji or the attachment. ReactionChip and the toAppTicks
 * mapping are private helpers used only by MessageBubble.
 */
package ru.ralrenix.feature.chats.impl.presentation.chat.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.widget.chat.AppBubble
import ru.ralrenix.core.ui.widget.chat.AppBubbleText
import ru.ralrenix.core.ui.widget.chat.AppQuote
import ru.ralrenix.core.ui.widget.chat.AppTicks
import ru.ralrenix.feature.chats.impl.presentation.chat.AttachmentUi
import ru.ralrenix.feature.chats.impl.presentation.chat.ChatMessageUi
import ru.ralrenix.feature.chats.impl.presentation.chat.ChatTestTags
import ru.ralrenix.feature.chats.impl.presentation.chat.MessageTicks
import ru.ralrenix.feature.chats.impl.presentation.chat.ReactionChipUi
import ralrenix.feature.chats.impl.generated.resources.Res
import ralrenix.feature.chats.impl.generated.resources.chat_edited
import ralrenix.feature.chats.impl.generated.resources.chat_retry

/**
 * One message bubble. Own messages align to the end of the row, incoming ones to the start;
 * a failed message shows a retry hint and reactions are listed under the bubble.
 */
@Composable
fun MessageBubble(
    message: ChatMessageUi,
    onRetry: (String) -> Unit,
    onHold: (String) -> Unit,
    onReaction: (String, String) -> Unit,
    onAttachment: (AttachmentUi) -> Unit,
    modifier: Modifier = Modifier,
    tail: Boolean = true,
) {
    val colors = AppTheme.colors

    // The top padding is RUN_GAP (8dp) when the author name is shown and BUBBLE_GAP (2dp)
    // otherwise, so consecutive messages in one run sit close and a new run is set apart.
    Column(
        horizontalAlignment = if (message.isOwn) Alignment.End else Alignment.Start,
        modifier = modifier
            .fillMaxWidth()
            .padding(top = if (message.showAuthor) RUN_GAP else BUBBLE_GAP),
    ) {
        // For an edited message sent at 10:15, this gives the localized "edited" label, then " ·
        // ", then "10:15". Otherwise it is just "10:15".
        val metaText: String = if (message.isEdited) {
            stringResource(Res.string.chat_edited) + " · " + message.time
        } else {
            message.time
        }

        // Remembering the lambda, keyed on the callback and the message, keeps the same instance
        // across recompositions until either key changes. It captures only the guid.
        val onLongClickHandler = remember(onHold, message) { { onHold(message.guid) } }
        // The bubble stays clickable for every message, but a tap calls onRetry only while the
        // message is failed. On other messages a tap does nothing.
        val onRetryClickHandler = remember(onRetry, message) {
            { if (message.isFailed) onRetry(message.guid) }
        }
        AppBubble(
            own = message.isOwn,
            time = metaText,
            ticks = message.ticks.toAppTicks(),
            tail = tail,
            modifier = Modifier
                .combinedClickable(
                    onClick = onRetryClickHandler,
                    onLongClick = onLongClickHandler,
                )
                .testTag(ChatTestTags.bubbleTag(message.guid)),
        ) {
            // The author name is kept to one line and ellipsized so a long name cannot widen the
            // bubble.
            if (message.showAuthor) {
                Text(
                    text = message.authorName,
                    style = AppTheme.typography.labelSm,
                    color = colors.textAccent,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }

            // The quote is drawn only when present. Its background is the surface colour at
            // QUOTE_GROUND_ALPHA opacity.
            message.quote?.let { quote ->
                AppQuote(
                    author = quote.authorName,
                    text = quote.text,
                    modifier = Modifier.testTag("chat_quote"),
                    ground = colors.bgSurface.copy(alpha = QUOTE_GROUND_ALPHA),
                    authorModifier = Modifier.testTag("chat_quote_name"),
                    textModifier = Modifier.testTag("chat_quote_text"),
                )
            }

            // Each attachment gets its own remembered handler, keyed on that attachment, so
            // onAttachment receives the exact item that was tapped.
            message.attachments.forEach { attachment ->
                val onAttachmentHandler = remember(onAttachment, attachment) {
                    { onAttachment(attachment) }
                }
                Attachment(attachment = attachment, onOpen = onAttachmentHandler)
            }

            // An empty body adds no text element, so a message with only attachments or a quote
            // has no blank text line.
            if (message.body.isNotEmpty()) {
                AppBubbleText(text = message.body)
            }
        }

        // The retry caption sits outside the bubble, in the outer column, so it appears under the
        // bubble.
        if (message.isFailed) {
            Text(
                text = stringResource(Res.string.chat_retry),
                style = AppTheme.typography.caption,
                color = colors.textDanger,
                modifier = Modifier.padding(start = AppSpace.s1, top = AppSpace.s1, end = AppSpace.s1),
            )
        }

        // When there are no reactions, no row is added, so no extra top padding appears.
        if (message.reactions.isNotEmpty()) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(AppSpace.s1),
                verticalAlignment = Alignment.Top,
                modifier = Modifier.padding(top = AppSpace.s1),
            ) {
                // Each chip callback reports both the message guid and the chip emoji, so one
                // onReaction handles every chip of every message.
                message.reactions.forEach { chip ->
                    val onReactionHandler = remember(onReaction, message, chip) {
                        { onReaction(message.guid, chip.emoji) }
                    }
                    ReactionChip(chip = chip, onClick = onReactionHandler)
                }
            }
        }
    }
}

/** A reaction chip under the bubble. */
@Composable
private fun ReactionChip(chip: ReactionChipUi, onClick: () -> Unit) {
    // Own chips get the subtle accent background plus a CHIP_BORDER outline. Other chips get a
    // plain subtle background and no border. Clipping comes before background so the fill is
    // circular. Clickable comes before padding so the padded area also takes taps.
    val colors = AppTheme.colors
    Row(
        horizontalArrangement = Arrangement.spacedBy(AppSpace.s1),
        verticalAlignment = Alignment.CenterVertically,
        modifier = Modifier
            .clip(CircleShape)
            .background(if (chip.isOwn) colors.accentSubtle else colors.bgSubtle)
            .then(
                if (chip.isOwn) Modifier.border(CHIP_BORDER, colors.accentDefault, CircleShape)
                else Modifier,
            )
            .clickable(onClick = onClick)
            .padding(horizontal = AppSpace.s2, vertical = CHIP_PADDING_Y)
            .testTag(ChatTestTags.reactionTag(chip.emoji)),
    ) {
        // The emoji is drawn first, then the count. The count is accent-coloured on the user's own
        // reaction.
        Text(text = chip.emoji, style = AppTheme.typography.labelSm)
        Text(
            text = chip.count.toString(),
            style = AppTheme.typography.labelSm,
            color = if (chip.isOwn) colors.textAccent else colors.textSecondary,
        )
    }
}

/** Maps message tick states onto the design-system glyph. */
private fun MessageTicks.toAppTicks(): AppTicks? = when (this) {
    MessageTicks.None -> null
    MessageTicks.Waiting -> AppTicks.Queued
    MessageTicks.Sent -> AppTicks.Sent
    MessageTicks.Delivered, MessageTicks.Read -> AppTicks.Read
    MessageTicks.Failed -> null
}

/**
 * This is the gap above a message that continues the current author run.
 */
private val BUBBLE_GAP = 2.dp

/** Gap above a message that starts a new author run. */
private val RUN_GAP = 8.dp

/**
 * The border is applied only to the user's own reaction chips.
 */
private val CHIP_BORDER = 1.dp
private val CHIP_PADDING_Y = 2.dp

/** Alpha of the quote background over the surface colour. */
private const val QUOTE_GROUND_ALPHA = 0.6f

// region Preview

@AppPreview
@Composable
private fun MessageBubblePreview() {
    // The preview is wrapped in AppTheme so the colours, typography and spacing the bubble reads
    // are provided.
    AppTheme {
        messageBubbleLambda()
    }
}

// endregion
