/*
 * Rebuilds the view model's contacts-by-id map from each emitted contact list, outside the screen
 * state.
 */
package ru.ralrenix.feature.conference.call.impl.presentation

import kotlinx.coroutines.flow.FlowCollector
import ru.ralrenix.feature.contacts.api.model.Contact

internal class ContactsCollector(
    private val viewModel: ConferenceCallViewModel,
) : FlowCollector<List<Contact>> {
    override suspend fun emit(value: List<Contact>) {
        // associateBy keeps the last contact when ids repeat, and the map is replaced, not merged.
        viewModel.contactsById = value.associateBy { it.id }
    }
}
