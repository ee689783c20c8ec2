/*
 * Builds the one-line text for a chat row while composing. A message type with a label of its own
 * shows that label. Any other message has its preview text folded with six localized labels. Those
 * labels are looked up on every composition, and one ChatPreviewLabels instance is kept while the
 * six strings stay the same.
 */
package ru.ralrenix.feature.chats.impl.presentation.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import ru.ralrenix.feature.chats.impl.presentation.ChatRowUi
import ru.ralrenix.feature.chats.impl.presentation.format.ChatPreviewLabels
import ru.ralrenix.feature.chats.impl.presentation.format.chatPreviewLabelOf
import ru.ralrenix.feature.chats.impl.presentation.format.foldChatPreview

import org.jetbrains.compose.resources.stringResource

import ralrenix.feature.chats.impl.generated.resources.Res
import ralrenix.feature.chats.impl.generated.resources.chats_preview_audio
import ralrenix.feature.chats.impl.generated.resources.chats_preview_file
import ralrenix.feature.chats.impl.generated.resources.chats_preview_new_message
import ralrenix.feature.chats.impl.generated.resources.chats_preview_photo
import ralrenix.feature.chats.impl.generated.resources.chats_preview_video
import ralrenix.feature.chats.impl.generated.resources.chats_preview_video_circle

/**
 * Localized one‑line head‑message preview for the row. A media-type label comes from
 * [chatPreviewLabelOf]; otherwise [ChatRowUi.preview] is folded by [foldChatPreview].
 */
@Composable
internal fun chatPreviewText(row: ChatRowUi): String {
    // A non-null label ends the call here, before the six label lookups run.
    chatPreviewLabelOf(row.lastMessageType)?.let { return stringResource(it) }
    // A null preview is folded as an empty string.
    return foldChatPreview(row.preview.orEmpty(), chatPreviewLabels())
}

/**
 * The remember key holds all six strings, so a change to any of them, such as a locale switch,
 * builds a new instance. Otherwise the stored instance is reused.
 */
@Composable
private fun chatPreviewLabels(): ChatPreviewLabels {
    val photo = stringResource(Res.string.chats_preview_photo)
    val video = stringResource(Res.string.chats_preview_video)
    val videoCircle = stringResource(Res.string.chats_preview_video_circle)
    val audio = stringResource(Res.string.chats_preview_audio)
    val file = stringResource(Res.string.chats_preview_file)
    val newMessage = stringResource(Res.string.chats_preview_new_message)
    return remember(photo, video, videoCircle, audio, file, newMessage) {
        ChatPreviewLabels(photo, video, videoCircle, audio, file, newMessage)
    }
}
