package ru.ralrenix.feature.contacts.impl.presentation

import androidx.compose.runtime.Composable
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.feature.contacts.impl.presentation.card.ContactCardScreen
import ru.ralrenix.feature.contacts.impl.presentation.card.ContactCardState

// Превью не-happy-path состояний: ошибка загрузки списка, длинное имя и отсутствующий контакт в карточке.

@AppPreview @Composable
private fun ContactsFailedPreview() {
    // Failed with no rows leaves isStale false, so this shows the failed, empty path rather than
    // stale rows.
    AppPreview {
        ContactsScreen(
            state = ContactsState(
                isLoading = false,
                hasContacts = false,
                connection = ContactsConnection.Failed,
            ),
        )
    }
}

@AppPreview @Composable
private fun ContactCardLongNamePreview() {
    AppPreview {
        // copy keeps every other fake field, so only the name differs from the regular card
        // preview.
        ContactCardScreen(
            state = ContactCardState.fake().copy(
                name = "Константин Константинович Длиннофамильный-Многосоставной",
            ),
        )
    }
}

@AppPreview @Composable
private fun ContactCardMissingPreview() {
    AppPreview {
        // Only isMissing is set; every other field keeps its default.
        ContactCardScreen(state = ContactCardState(isMissing = true))
    }
}
