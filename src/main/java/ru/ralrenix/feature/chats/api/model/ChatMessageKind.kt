package ru.ralrenix.feature.chats.api.model

/**
 * Типизированный вид сообщения.
 */
enum class ChatMessageKind {
    /**
     * Also the fallback for typing, service and unknown type codes.
     */
    Text,
    Event,
}
