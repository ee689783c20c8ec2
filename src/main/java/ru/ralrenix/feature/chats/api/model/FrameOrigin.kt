package ru.ralrenix.feature.chats.api.model

/**
 * FrameOrigin — источник, из которого открытый диалог собрал свой кадр
 * сообщений.
 */
enum class FrameOrigin {
    /** Живой кадр. */
    Live,

    /** Кадр из сохранённого снимка. */
    Snapshot,

    /** Снимок, дополненный поверх истории. */
    SnapshotOverHistory,
}
