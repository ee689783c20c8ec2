/*
 * Each preview builds a screen state from the fake() factory, sometimes overriding fields with
 * copy(), and hands it to the screen composable. The contacts preview shows an empty list that is
 * neither loading nor searching, with a Failed connection.
 */
package ru.ralrenix.feature.contacts.impl.presentation

import androidx.compose.runtime.Composable
import ru.ralrenix.feature.contacts.impl.presentation.card.ContactCardScreen
import ru.ralrenix.feature.contacts.impl.presentation.card.ContactCardState

/**
 * Composable-лямбды превью состояний экранов контактов, вынесенные в именованные свойства.
 */
internal val contactsScreenPreview: @Composable () -> Unit = {
    ContactsScreen(
        ContactsState.fake().copy(
            rows = emptyList(),
            isLoading = false,
            searching = false,
            connection = ContactsConnection.Failed,
        ),
    )
}

/**
 * Gives the card a long double-barrelled name and a two-sentence bio joined with +, while every
 * other field keeps its fake() value.
 */
internal val contactCardScreenPreview: @Composable () -> Unit = {
    ContactCardScreen(
        ContactCardState.fake().copy(
            name = "Анна-Мария Константинопольская-Ким",
            bio = "Отвечаю за аналитику видеосвязи и отчёты для руководства. " +
                "Пишите в рабочие часы, срочное — звонком.",
        ),
    )
}

/**
 * The plain fake(), which is already online.
 */
internal val contactCardScreenOnlinePreview: @Composable () -> Unit = {
    ContactCardScreen(ContactCardState.fake())
}
