package ru.ralrenix.feature.chats.impl.presentation.chat

/** The picture being uploaded: its name and how much has gone, 0..100. */
data class SendingAttachment(val name: String, val percent: Int)
