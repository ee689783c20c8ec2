package ru.ralrenix.feature.chats.impl.presentation.chat

/** Why an attachment failed. */
enum class AttachmentError { TooLarge, Failed }
