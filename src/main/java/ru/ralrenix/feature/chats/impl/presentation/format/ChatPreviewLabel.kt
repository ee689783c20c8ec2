package ru.ralrenix.feature.chats.impl.presentation.format

import org.jetbrains.compose.resources.StringResource
import ru.ralrenix.feature.chats.api.model.ChatMessage
import ralrenix.feature.chats.impl.generated.resources.Res
import ralrenix.feature.chats.impl.generated.resources.chats_preview_call
import ralrenix.feature.chats.impl.generated.resources.chats_preview_joined
import ralrenix.feature.chats.impl.generated.resources.chats_preview_left
import ralrenix.feature.chats.impl.generated.resources.chats_preview_none

/**
 * Maps the last message's type to its localized list-preview label (none / call / joined /
 * left), or `null` for any other message type.
 */
internal fun chatPreviewLabelOf(lastMessageType: Int?): StringResource? = when (lastMessageType) {
    // A missing type maps to the "none" label, not to null. Only unlisted non-null types return
    // null.
    null -> Res.string.chats_preview_none
    ChatMessage.TYPE_CALL -> Res.string.chats_preview_call
    ChatMessage.TYPE_JOIN -> Res.string.chats_preview_joined
    ChatMessage.TYPE_LEAVE -> Res.string.chats_preview_left
    else -> null
}
