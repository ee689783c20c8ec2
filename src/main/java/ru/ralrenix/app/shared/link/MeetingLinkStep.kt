package ru.ralrenix.app.shared.link

/** Что сделать с ссылкой. */
enum class MeetingLinkStep {
    /** Ссылки нет, делать нечего. */
    NONE,

    /** Вход не выполнен или открыт экран входа, ждать. */
    WAIT,

    /** Открыть комнату. */
    OPEN,

    /** Запрошен другой сервер, чем выбранный, спросить. */
    OTHER_SERVER,
}
