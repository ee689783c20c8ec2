package ru.ralrenix.feature.contacts.impl.presentation.picker

/** Результат выбора, поступающий вызывающей стороне. */
sealed interface ContactPickerAction {
    /** Пользователь выбрал контакты (их id). */
    data class Picked(val contactIds: List<Long>) : ContactPickerAction

    /** Пользователь отменил выбор. */
    data object Cancelled : ContactPickerAction
}
