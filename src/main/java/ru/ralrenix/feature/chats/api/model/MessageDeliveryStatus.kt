package ru.ralrenix.feature.chats.api.model

/**
 * MessageDeliveryStatus — состояние доставки исходящего сообщения.
 */
enum class MessageDeliveryStatus {
    /**
     * Declaration order runs from Pending to Read; ordinal and compareTo follow it.
     */
    Pending,
    Failed,
    Sent,
    Delivered,
    Read,
}
