/*
 * Renders an opened conversation as a stateless Compose screen: everything shown comes from
 * ChatState, and every user action is sent to onIntent as a ChatIntent. ChatScreen stacks the
 * header, feed, upload and error lines and the composer in one column, then draws the picture
 * viewer and message-actions overlay after that column so they sit on top of it. ChatHeader
 * derives the title, avatar, subtitle text and tint from state flags, and keeps the open flag of
 * its "more" menu as local state. The held message is looked up by guid among the feed items, and
 * the result drives both the blur and the overlay.
 */
package ru.ralrenix.feature.chats.impl.presentation.chat

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.union
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.blur
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import org.jetbrains.compose.resources.stringResource
import kotlinx.coroutines.delay
import ru.ralrenix.core.ui.foundation.appTopInsetsPadding
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.ThemedSystemBars
import ru.ralrenix.core.ui.foundation.theme.dimension.AppRadius
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.bell
import ru.ralrenix.core.ui.resources.bellOff
import ru.ralrenix.core.ui.resources.ellipsisVertical
import ru.ralrenix.core.ui.resources.phone
import ru.ralrenix.core.ui.resources.users
import ru.ralrenix.core.ui.resources.video
import ru.ralrenix.core.ui.widget.avatar.AppAvatar
import ru.ralrenix.core.ui.widget.avatar.AppPresence
import ru.ralrenix.core.ui.widget.bar.AppTopBar
import ru.ralrenix.core.ui.widget.button.AppIconButton
import ru.ralrenix.core.ui.widget.chat.AppActionMenuItem
import ru.ralrenix.core.ui.widget.chat.AppComposer
import ru.ralrenix.core.ui.widget.chat.AppReplyBar
import ru.ralrenix.core.ui.widget.chat.AppTypingIndicator
import ru.ralrenix.core.ui.widget.feedback.AppInlineError
import ru.ralrenix.feature.chats.impl.presentation.chat.widget.ChatFeed
import ru.ralrenix.feature.chats.impl.presentation.chat.widget.MessageActionsOverlay
import ru.ralrenix.feature.chats.impl.presentation.chat.widget.PictureViewer
import ralrenix.feature.chats.impl.generated.resources.Res
import ralrenix.feature.chats.impl.generated.resources.chat_attachment_failed
import ralrenix.feature.chats.impl.generated.resources.chat_attachment_too_large
import ralrenix.feature.chats.impl.generated.resources.chat_back
import ralrenix.feature.chats.impl.generated.resources.chat_call
import ralrenix.feature.chats.impl.generated.resources.chat_call_video
import ralrenix.feature.chats.impl.generated.resources.chat_input_hint
import ralrenix.feature.chats.impl.generated.resources.chat_meeting_title
import ralrenix.feature.chats.impl.generated.resources.chat_more
import ralrenix.feature.chats.impl.generated.resources.chat_mute
import ralrenix.feature.chats.impl.generated.resources.chat_reply_cancel
import ralrenix.feature.chats.impl.generated.resources.chat_send
import ralrenix.feature.chats.impl.generated.resources.chat_sending_picture
import ralrenix.feature.chats.impl.generated.resources.chat_status_offline
import ralrenix.feature.chats.impl.generated.resources.chat_status_online
import ralrenix.feature.chats.impl.generated.resources.chat_typing_header
import ralrenix.feature.chats.impl.generated.resources.chat_typing_many
import ralrenix.feature.chats.impl.generated.resources.chat_typing_one
import ralrenix.feature.chats.impl.generated.resources.chat_unknown_peer
import ralrenix.feature.chats.impl.generated.resources.chat_unmute

/** How many focus+keyboard attempts are made when a reply target is set (see the effect below). */
private const val FOCUS_ATTEMPTS = 2

/** Pause between focus attempts, covering the message sheet's exit. */
private const val SHEET_EXIT_MILLIS = 250L

/**
 * Blur radius applied to the whole column while a message is held; the overlay and viewer are
 * composed outside that column, so they are not blurred.
 */
private val HELD_BLUR = 16.dp
private val HEADER_RULE = 1.dp
private val MENU_BORDER = 1.dp
/**
 * Fixed height of the typing-indicator row that ChatFeed receives as its typingLine slot.
 */
private val TYPING_LINE_HEIGHT = 24.dp

@Composable
private fun SendingLine(sending: SendingAttachment?) {
    // With no upload in progress nothing is emitted, so the column gives this line no space.
    if (sending == null) return
    // The picture name and percent are formatted into one caption line; a long name is cut with an
    // ellipsis instead of wrapping.
    Text(
        text = stringResource(Res.string.chat_sending_picture, sending.name, sending.percent),
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = AppSpace.s4, vertical = AppSpace.sHalf)
            .testTag("chat_sending"),
        color = AppTheme.colors.textSecondary,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = AppTheme.typography.caption,
    )
}

@Composable
private fun AttachmentErrorLine(error: AttachmentError?) {
    // A null error emits nothing, so the line disappears once the error is cleared in state.
    if (error == null) return
    // This when has no else branch, so it compiles only while these two cases cover every
    // AttachmentError; adding a case forces a message to be chosen here.
    val text =
        when (error) {
            AttachmentError.TooLarge -> stringResource(Res.string.chat_attachment_too_large)
            AttachmentError.Failed -> stringResource(Res.string.chat_attachment_failed)
        }
    AppInlineError(text, modifier = Modifier.testTag("chat_attachment_error"))
}

/**
 * The opened conversation: header, message feed and composer, with the picture viewer and the
 * message-actions overlay drawn on top when active.
 */
@AppPreview
@Composable
fun ChatScreen(
    state: ChatState = ChatState.fake(),
    onIntent: (ChatIntent) -> Unit = {},
    modifier: Modifier = Modifier,
    onAttach: (() -> Unit)? = null,
) {
    // Remembered so the same requester stays attached to the composer across recompositions; the
    // reply effect below uses it.
    val composerFocus = remember { FocusRequester() }
    val keyboard = LocalSoftwareKeyboardController.current

    // Focus the composer and show the keyboard when a reply target is set. The request is repeated
    // after a short pause so it still lands once the message sheet has gone away.
    val replyTo = state.replyTo
    // Keyed on the reply target, so it reruns whenever the target changes and a new target cancels
    // a pending run; with FOCUS_ATTEMPTS = 2, focus is requested at once and again after 250 ms.
    LaunchedEffect(replyTo) {
        if (state.replyTo != null) {
            repeat(FOCUS_ATTEMPTS) { attempt ->
                if (attempt > 0) delay(SHEET_EXIT_MILLIS)
                // Any exception from requestFocus, for example while the requester is not attached
                // yet, is dropped so the keyboard call and the later attempt still run.
                runCatching { composerFocus.requestFocus() }
                // With no keyboard controller available, only focus is requested.
                keyboard?.show()
            }
        }
    }
    ThemedSystemBars()
    // A long-pressed message is "held": the screen behind the message-actions overlay is blurred.
    val held = state.heldMessageGuid?.let { guid ->
        state.items.firstNotNullOfOrNull { (it as? ChatFeedItem.Message)?.message?.takeIf { m -> m.guid == guid } }
    }
    // held stays null when no guid is set, and also when no Message item in the feed has that
    // guid; then there is neither blur nor overlay.
    val blurModifier = if (held != null) Modifier.blur(HELD_BLUR) else Modifier
    // The blur comes before the background so the canvas is blurred too; the insets padding comes
    // after the background, so the canvas fills behind the bars and keyboard while the content is
    // inset.
    Column(
        modifier = modifier
            .fillMaxSize()
            .then(blurModifier)
            .background(AppTheme.colors.bgCanvas)
            .appTopInsetsPadding()
            // Keep the composer above the keyboard and the navigation bar.
            .windowInsetsPadding(WindowInsets.ime.union(WindowInsets.navigationBars))
            .testTag("chat_screen"),
    ) {
        ChatHeader(
            state = state,
            onBack = { onIntent(ChatIntent.BackClicked) },
            onMute = { onIntent(ChatIntent.MuteClicked) },
            onCall = { withCamera -> onIntent(ChatIntent.CallClicked(withCamera)) },
        )

        // weight(1f) gives the feed all height left after the header, the two status lines and the
        // composer.
        ChatFeed(
            state = state,
            onIntent = onIntent,
            modifier = Modifier.weight(1f),
            typingLine = { TypingLine(names = state.typingNames) },
        )

        // Both lines are empty unless their state value is non-null, so normally the feed sits
        // directly above the composer.
        SendingLine(state.sending)
        AttachmentErrorLine(state.attachmentError)

        // onSend checks canSend again, so a tap while sending is not allowed sends no intent.
        AppComposer(
            value = state.draft,
            onValueChange = { onIntent(ChatIntent.DraftChanged(it)) },
            onSend = { if (state.canSend) onIntent(ChatIntent.SendClicked) },
            placeholder = stringResource(Res.string.chat_input_hint),
            sendDescription = stringResource(Res.string.chat_send),
            queued = state.queued,
            modifier = Modifier.focusRequester(composerFocus).testTag("chat_input"),
            sendModifier = Modifier.testTag("chat_send"),
            onAttach = onAttach,
            attachModifier = Modifier.testTag("chat_attach"),
            // Reply-preview bar above the field while a reply target is set.
            context = state.replyTo?.let { target ->
                {
                    // This slot is built only when replyTo is non-null; otherwise context is null
                    // and no reply bar is shown.
                    AppReplyBar(
                        author = target.authorName,
                        text = target.text,
                        onCancel = { onIntent(ChatIntent.ReplyCancelled) },
                        modifier = Modifier.testTag("chat_reply_bar"),
                        cancelDescription = stringResource(Res.string.chat_reply_cancel),
                        authorModifier = Modifier.testTag("chat_reply_bar_name"),
                        textModifier = Modifier.testTag("chat_reply_bar_text"),
                        cancelModifier = Modifier.testTag("chat_reply_cancel"),
                    )
                }
            },
        )
    }

    // Fullscreen picture viewer.
    state.openedPicture?.let { picture ->
        PictureViewer(picture, onClose = { onIntent(ChatIntent.PictureClosed) })
    }

    // Long-press message-actions overlay for the held message.
    held?.let { message ->
        MessageActionsOverlay(
            message = message,
            onPick = { emoji -> onIntent(ChatIntent.ReactionPicked(message.guid, emoji)) },
            onReply = { onIntent(ChatIntent.ReplyClicked(message.guid)) },
            onDismiss = { onIntent(ChatIntent.MessageSheetDismissed) },
        )
    }
}

/**
 * Builds the top bar from state: the title, the avatar slot, a subtitle that shows typing or
 * presence, the call buttons and the mute menu.
 */
@Composable
private fun ChatHeader(
    state: ChatState,
    onBack: () -> Unit,
    onMute: () -> Unit,
    onCall: (Boolean) -> Unit,
) {
    // In a meeting the header shows a fixed meeting title and no avatar.
    val title =
        if (state.inMeeting) {
            // The meeting flag wins over any peer title, so state.title is ignored in a meeting.
            stringResource(Res.string.chat_meeting_title)
        } else {
            // ifBlank also catches whitespace-only titles, which show the unknown-peer text.
            state.title.ifBlank { stringResource(Res.string.chat_unknown_peer) }
        }
    // state.isOnline is nullable; null or false, or presence being hidden, all count as offline
    // here.
    val isOnline = state.showsPresence && state.isOnline == true
    // "More" menu anchored under the top-bar action. Hidden in a meeting.
    var menuOpen by remember { mutableStateOf(false) }

    // Title block: group avatar for a conference, peer avatar otherwise, none in a meeting.
    val titleContent: (@Composable () -> Unit)? =
        if (state.inMeeting) {
            // A null leading slot leaves the top bar without an avatar.
            null
        } else {
            {
                // The conference avatar uses a fixed group icon and no presence badge; only the
                // peer avatar gets contact id, hash and presence.
                if (state.isConference) {
                    AppAvatar(
                        name = title,
                        icon = AppCoreIcons.users,
                    )
                } else {
                    AppAvatar(
                        name = title,
                        presence = if (isOnline) AppPresence.Online else null,
                        contactId = state.contactId,
                        avatarHash = state.avatarHash,
                    )
                }
            }
        }

    // Supporting line tint: typing → accent; online → success; otherwise secondary.
    val supportingColor =
        when {
            // Typing is checked first, so it overrides the online tint even when the peer is
            // online.
            state.typingInHeader -> AppTheme.colors.textAccent
            isOnline -> AppTheme.colors.textSuccess
            else -> AppTheme.colors.textSecondary
        }
    // Supporting line text: typing, or presence when it is shown, otherwise none.
    val supportingText: String? =
        when {
            state.typingInHeader -> stringResource(Res.string.chat_typing_header)
            // With presence hidden and no one typing the subtitle is null; the tint computed above
            // is then not shown.
            !state.showsPresence -> null
            else -> stringResource(
                if (isOnline) Res.string.chat_status_online else Res.string.chat_status_offline,
            )
        }

    Column {
        // The back test tag is set on the whole top bar's modifier.
        AppTopBar(
            title = title,
            onBack = onBack,
            backDescription = stringResource(Res.string.chat_back),
            modifier = Modifier.testTag("chat_back"),
            subtitle = supportingText,
            subtitleColor = supportingColor,
            leading = titleContent,
            actions = {
                if (state.canCall) {
                    // Audio (phone) and video (camera) call.
                    AppIconButton(
                        icon = AppCoreIcons.phone,
                        contentDescription = stringResource(Res.string.chat_call),
                        onClick = { onCall(false) },
                        modifier = Modifier.testTag("chat_call"),
                    )
                    // Both call buttons appear together; each sends CallClicked, with false for
                    // audio and true for video.
                    AppIconButton(
                        icon = AppCoreIcons.video,
                        contentDescription = stringResource(Res.string.chat_call_video),
                        onClick = { onCall(true) },
                        modifier = Modifier.testTag("chat_call_video"),
                    )
                }
                if (!state.inMeeting) {
                    // The Box gives the DropdownMenu the button as its anchor, so the menu opens
                    // under it.
                    Box(contentAlignment = Alignment.TopStart) {
                        AppIconButton(
                            icon = AppCoreIcons.ellipsisVertical,
                            contentDescription = stringResource(Res.string.chat_more),
                            onClick = { menuOpen = true },
                            modifier = Modifier.testTag("chat_more"),
                        )
                        // menuOpen is set by the button and cleared on dismiss or on choosing an
                        // item; it lives in remember, so it resets when the header leaves
                        // composition.
                        DropdownMenu(expanded = menuOpen, onDismissRequest = { menuOpen = false },
                            shape = RoundedCornerShape(AppRadius.lg),
                            containerColor = AppTheme.colors.bgSurfaceRaised,
                            border = BorderStroke(MENU_BORDER, AppTheme.colors.borderDefault)) {
                            // The icon and label show the action a tap will take: when muted, the
                            // bell and unmute text. The click closes the menu before calling
                            // onMute.
                            AppActionMenuItem(
                                icon = if (state.isMuted) AppCoreIcons.bell else AppCoreIcons.bellOff,
                                label =
                                    stringResource(
                                        if (state.isMuted) Res.string.chat_unmute else Res.string.chat_mute,
                                    ),
                                onClick = { menuOpen = false; onMute() },
                                modifier = Modifier.testTag("chat_mute"),
                            )
                        }
                    }
                }
            },
        )
        // A thin rule separates the header from the feed.
        HorizontalDivider(
            thickness = HEADER_RULE,
            color = AppTheme.colors.borderDefault,
        )
    }
}

/**
 * Exactly one name gives the single-name text; any other size, including zero, gives the count
 * text, so three names format the count 3. single() cannot throw here because size is checked
 * first.
 */
@Composable
private fun typingText(names: List<String>): String {
    return if (names.size == 1) {
        stringResource(Res.string.chat_typing_one, names.single())
    } else {
        stringResource(Res.string.chat_typing_many, names.size)
    }
}

@Composable
private fun TypingLine(names: List<String>) {
    // Always emits the indicator with text from typingText; ChatFeed, which receives this as its
    // slot, decides where it goes.
    AppTypingIndicator(
        text = typingText(names),
        modifier = Modifier
            .padding(top = AppSpace.s2)
            .height(TYPING_LINE_HEIGHT)
            .testTag("chat_typing"),
    )
}
