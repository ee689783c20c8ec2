package ru.ralrenix.feature.chats.api.model

/**
 * MessageStatusUpdate — обновление статуса сообщения. [status] может быть
 * `null`, если статус доставки в обновлении не указан.
 */
data class MessageStatusUpdate(
    val guid: String,
    val status: MessageDeliveryStatus?,
    val isEdited: Boolean,
) {
    companion object {
        /**
         * Every fake guid carries the same 1788000000, so only index separates them; status is
         * never null here.
         */
        fun fake(index: Int = 0): MessageStatusUpdate =
            MessageStatusUpdate(
                guid = "msg-1788000000-fake$index",
                status = MessageDeliveryStatus.Delivered,
                isEdited = false,
            )
    }
}
