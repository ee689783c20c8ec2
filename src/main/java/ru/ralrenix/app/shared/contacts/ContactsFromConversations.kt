package ru.ralrenix.app.shared.contacts

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.launch

import ru.ralrenix.core.common.DispatcherProvider
import ru.ralrenix.feature.chats.api.model.ChatKind
import ru.ralrenix.feature.chats.api.repository.ChatsRepository
import ru.ralrenix.feature.contacts.api.ContactsAutoAdd
import ru.ralrenix.feature.contacts.api.datasource.ContactsDataSource

/**
 * Adds a private contact for every DM-chat peer not yet in the contacts list, watching BOTH the chat
 * list and the contacts list, under a single [SupervisorJob] whose [close] cancels the watcher and any
 * in-flight add with it.
 */
class ContactsFromConversations(
    chats: ChatsRepository,
    contacts: ContactsDataSource,
    private val autoAdd: ContactsAutoAdd,
    dispatchers: DispatcherProvider,
) : AutoCloseable {
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.io)

    init {
        // Adds run one at a time; an equal missing set is not re-sent, so an id is retried only
        // after the set changes.
        scope.launch {
            // Recomputed whenever either list changes; nothing happens until both have emitted.
            combine(chats.chats, contacts.contacts) { chatList, people ->
                // Nothing is added while the contacts list is empty.
                if (people.isEmpty()) {
                    emptySet()
                } else {
                    val known = HashSet<Long>(people.size).apply { people.forEach { add(it.id) } }
                    // Only DM chats with a contact id not in the list count; toSet merges repeated
                    // peers, so peers 1, 2, 2 with contacts {1} give {2}.
                    chatList
                        .asSequence()
                        .filter { it.key.kind == ChatKind.Dm }
                        .mapNotNull { it.key.contactId }
                        .filterNot { it in known }
                        .toSet()
                }
            }.distinctUntilChanged().collect { missing ->
                for (id in missing) autoAdd.ensurePrivateContact(id)
            }
        }
    }

    /**
     * Stops the watcher and any add in progress; later list changes are ignored.
     */
    override fun close() {
        scope.cancel()
    }
}
