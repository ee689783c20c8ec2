package ru.ralrenix.feature.chats.impl.presentation

data class ChatsState(
    val query: String = "",
    val filter: ChatsFilter = ChatsFilter.All,
    val rows: List<ChatRowUi> = emptyList(),
    /** Идёт загрузка списка. */
    val isLoading: Boolean = false,
    /** Строки скрыты текущим фильтром. */
    val isFilteredOut: Boolean = false,
    val searching: Boolean = false,
    /** Показаны устаревшие данные. */
    val isStale: Boolean = false,
) {
    /** Ключ первой строки или null, если список пуст. */
    val topRowKey: String? get() = rows.firstOrNull()?.key

    /**
     * Сигнатура ведущей строки: ключ + sortDt. Меняется и при появлении нового чата
     * сверху (другой ключ), и при новом сообщении в верхнем чате (тот же ключ, свежий sortDt).
     */
    val topRowSignature: String? get() = rows.firstOrNull()?.let { "${it.key}#${it.lastMessageSortDt}" }

    /**
     * Сколько строк встало выше строки с ключом `previousTopKey`;
     * 0, если ключ не задан или такой строки нет.
     */
    fun rowsInsertedAbove(previousTopKey: String?): Int {
        if (previousTopKey == null) return 0
        // The old top row's index equals the number of rows now above it: at index 2, two rows
        // were inserted. A missing key also gives 0.
        val anchorIndex = rows.indexOfFirst { it.key == previousTopKey }
        return if (anchorIndex >= 0) anchorIndex else 0
    }

    companion object {
        /**
         * Three sample rows built from ChatRowUi.fake with indexes 0, 1 and 2.
         */
        fun fake() = ChatsState(rows = (0 until 3).map { ChatRowUi.fake(it) })
    }
}
