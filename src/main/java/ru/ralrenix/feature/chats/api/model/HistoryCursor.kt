package ru.ralrenix.feature.chats.api.model

/**
 * HistoryCursor — курсор пагинации истории сообщений, пара `(dt, guid)`.
 */
data class HistoryCursor(
    val dt: Long,
    val guid: String,
) {
    companion object {
        fun fake(index: Int = 0): HistoryCursor {
            // Index 2 gives dt 1_787_999_902 and guid "msg-1787999902-aaaa".
            val dt = 1_787_999_900L + index
            return HistoryCursor(dt = dt, guid = "msg-$dt-aaaa")
        }
    }
}
