package ru.ralrenix.feature.chats.impl.presentation.chat

import ru.ralrenix.system.files.PickedFile

/** A user or lifecycle action on the chat screen. */
sealed interface ChatIntent {
    /** Start a call; [withCamera] selects video over voice. */
    data class CallClicked(val withCamera: Boolean) : ChatIntent

    /** The mute control was pressed. */
    data object MuteClicked : ChatIntent

    /** Go back. */
    data object BackClicked : ChatIntent

    /** Send button pressed. */
    data object SendClicked : ChatIntent

    /** Draft field edited. */
    data class DraftChanged(val text: String) : ChatIntent

    /** The picker returned a picture. */
    data class PictureChosen(val file: PickedFile) : ChatIntent

    /** The picture was closed. */
    data object PictureClosed : ChatIntent

    /** Retry a failed send by [guid]. */
    data class RetryClicked(val guid: String) : ChatIntent

    /** Load the next page of older history. */
    data object LoadOlderRequested : ChatIntent

    /** Open the long-press action sheet for the message with [guid]. */
    data class MessageHeld(val guid: String) : ChatIntent

    /** The long-press action sheet was dismissed: close it without acting. */
    data object MessageSheetDismissed : ChatIntent

    /** Stage the message with [guid] as the pending reply; [ReplyCancelled] clears it. */
    data class ReplyClicked(val guid: String) : ChatIntent

    /** Clear the staged reply target. */
    data object ReplyCancelled : ChatIntent

    /** Put an [emoji] reaction on the message with [guid]. */
    data class ReactionPicked(val guid: String, val emoji: String) : ChatIntent

    /** An attachment was tapped. */
    data class AttachmentClicked(val attachment: AttachmentUi) : ChatIntent

    /** The chat screen became visible. */
    data object ScreenShown : ChatIntent

    /** The chat screen was hidden. */
    data object ScreenHidden : ChatIntent

    /** The chat was visited. */
    data object Visited : ChatIntent
}
