package ru.ralrenix.feature.chats.impl.presentation.chat

/** Delivery mark of an own message; [None] for incoming ones. */
enum class MessageTicks { None, Waiting, Sent, Delivered, Read, Failed }
