package ru.ralrenix.feature.contacts.impl.presentation

/**
 * One-shot-эффект экрана «Контакты», НЕ состояние.
 */
sealed interface ContactsAction {
    /** Открыть карточку контакта. */
    data class OpenContactCard(val contactId: Long) : ContactsAction

    /** Скопировать ссылку в буфер обмена. */
    data class CopyLink(val url: String) : ContactsAction
}
