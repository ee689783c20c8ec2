package ru.ralrenix.feature.contacts.impl.presentation.picker

import androidx.compose.runtime.Immutable

/**
 * Состояние экрана выбора контактов.
 */
@Immutable
data class ContactPickerState(
    /** Что вводит пользователь в строку фильтра. */
    val query: String = "",
    /** Список строк для отрисовки. */
    val rows: List<ContactPickerRow> = emptyList(),
    /** Выбранные контакты. */
    val selected: List<PickedContact> = emptyList(),
    /** Идёт загрузка. */
    val isLoading: Boolean = true,
    /** Есть ли контакты вообще. */
    val hasContacts: Boolean = false,
) {

    /**
     * Confirming needs at least one picked contact. The query and loading state do not affect it.
     */
    val canConfirm: Boolean get() = selected.isNotEmpty()

    /** Контакты есть, но фильтр не оставил ни одной строки. */
    val isFilteredOut: Boolean get() = rows.isEmpty() && hasContacts

    /**
     * Sample state. Person rows from index and index + 1 get distinct ids and keys. With index 0,
     * only the first of them is selected.
     */
    companion object {
        @Suppress("TestFunctionName")
        fun fake(index: Int = 0): ContactPickerState = ContactPickerState(
            rows = listOf(
                ContactPickerRow.Group.fake(index),
                ContactPickerRow.Person.fake(index),
                ContactPickerRow.Person.fake(index + 1),
            ),
            selected = listOf(PickedContact.fake(index)),
            isLoading = false,
            hasContacts = true,
        )
    }
}
