package ru.ralrenix.feature.chats.impl.data

import kotlinx.coroutines.flow.FlowCollector

import ru.ralrenix.feature.contacts.api.model.Contact

internal class ChatsListOnStart() {
    /**
     * Emits exactly one value, an empty list rather than null.
     */
    suspend operator fun invoke(collector: FlowCollector<List<Contact>>) {
        // Start with an empty contact list before the first real one arrives.
        collector.emit(emptyList())
    }
}
