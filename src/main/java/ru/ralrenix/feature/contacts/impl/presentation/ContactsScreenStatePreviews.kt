package ru.ralrenix.feature.contacts.impl.presentation

import androidx.compose.runtime.Composable
import ru.ralrenix.core.ui.foundation.preview.AppPreview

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
                displayName = "Константин Константинович Длиннофамильный-Многосоставной",
            ),
            onBack = {},
        )
    }
}

@AppPreview @Composable
private fun ContactCardMissingPreview() {
    AppPreview {
        // Only missing is set; every other field keeps its default.
        ContactCardScreen(state = ContactCardState(missing = true), onBack = {})
    }
}
