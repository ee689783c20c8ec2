package ru.ralrenix.feature.contacts.impl.presentation.card

/** Намерения экрана «Карточка контакта». */
sealed interface ContactCardIntent {
    /** Нажата кнопка «Написать» на карточке. */
    data object WriteClicked : ContactCardIntent

    /** Нажата кнопка «Позвонить» на карточке. [withCamera] — со своей видеокартинкой или без. */
    data class CallClicked(val withCamera: Boolean) : ContactCardIntent

    /** Нажата кнопка «Назад». */
    data object BackClicked : ContactCardIntent
}
