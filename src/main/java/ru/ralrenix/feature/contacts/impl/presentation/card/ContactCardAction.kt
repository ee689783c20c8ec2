package ru.ralrenix.feature.contacts.impl.presentation.card

/** Разовые события карточки контакта. */
sealed interface ContactCardAction {
    /** Перейти к чату с контактом. */
    data class OpenChat(val chatKey: String) : ContactCardAction

    /** Запустить звонок; [withCamera] — со своей видеокартинкой или без. */
    data class StartCall(
        val contactId: Long,
        val contactName: String,
        val callAddress: String,
        val withCamera: Boolean,
    ) : ContactCardAction

    /** Вернуться к списку контактов. */
    data object NavigateBack : ContactCardAction
}
