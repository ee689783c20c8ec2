package ru.ralrenix.app.shared.link

/**
 * Данные ссылки на митинг. [server] отсутствует, если в ссылке сервер не указан.
 */
data class MeetingLink(
    val tag: String,
    val server: String? = null,
) {
    companion object {
        /** Тестовая ссылка с номером [index] в теге. */
        fun fake(index: Int = 0): MeetingLink =
            MeetingLink(tag = "radio$index", server = "join.meetings.example")
    }
}
