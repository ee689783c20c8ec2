/*
 * Wraps the repository's merge as a callable object: it passes the three lists straight through
 * and returns the merged chat summaries unchanged, keeping no state of its own.
 */
package ru.ralrenix.feature.chats.impl.data

import ru.ralrenix.feature.chats.api.model.ChatSummary
import ru.ralrenix.feature.conference.info.api.model.Conference
import ru.ralrenix.feature.contacts.api.model.Contact

/**
 * Combines [chats] with [contactList] and [conferenceList] through [ChatsRepositoryImpl.merge].
 */
internal class ChatsMerger(
    private val repository: ChatsRepositoryImpl,
) {
    operator fun invoke(
        chats: List<ChatSummary>,
        contactList: List<Contact>,
        conferenceList: List<Conference>,
    ): List<ChatSummary> =
        repository.merge(chats, contactList, conferenceList)
}
