package ru.ralrenix.feature.contacts.impl.presentation.picker

/** Намерения пользователя на экране выбора контактов. */
sealed interface ContactPickerIntent {
    data class QueryChanged(val query: String) : ContactPickerIntent
    /**
     * Clearing the query has its own intent, separate from QueryChanged.
     */
    data object QueryCleared : ContactPickerIntent

    /** Раскрыть/свернуть группу; [isRoot] — признак корневой группы. */
    data class GroupToggled(val groupId: Long, val isRoot: Boolean) : ContactPickerIntent

    /** Добавить контакт в выбор. */
    data class ContactChecked(val contactId: Long) : ContactPickerIntent

    /** Отметить группу по ее [groupId]. */
    data class GroupChecked(val groupId: Long) : ContactPickerIntent

    /** Снять контакт из выбора (кликом по его чипу). */
    data class ChipRemoved(val contactId: Long) : ContactPickerIntent

    /**
     * Confirms the current selection.
     */
    data object Confirmed : ContactPickerIntent
    /**
     * This is the user's intent, a separate type from ContactPickerAction.Cancelled, which is the
     * result sent to the caller.
     */
    data object Cancelled : ContactPickerIntent
}
