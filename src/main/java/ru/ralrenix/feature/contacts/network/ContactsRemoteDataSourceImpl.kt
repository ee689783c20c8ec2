/*
 * Connects the contacts feature to the server through a single ProtocolClient. The contact-list,
 * presence and group-list pushes are exposed as flows and mapped to domain models. requestContacts
 * and requestGroups first await the matching push subscription and then fire a command, and the
 * reply comes back on that subscription's flow. Only createPrivateGroup waits for a direct
 * response, which it turns into a PrivateGroupResult.
 */
package ru.ralrenix.feature.contacts.network

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import ru.ralrenix.core.common.Log
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.feature.contacts.api.datasource.ContactsRemoteDataSource
import ru.ralrenix.feature.contacts.api.model.ContactFrame
import ru.ralrenix.feature.contacts.api.model.ContactGroup
import ru.ralrenix.feature.contacts.api.model.ContactPresence
import ru.ralrenix.feature.contacts.api.model.PrivateGroupResult
import ru.ralrenix.feature.contacts.network.command.ContactsUpdateFireCommand
import ru.ralrenix.feature.contacts.network.command.GroupListFireCommand
import ru.ralrenix.feature.contacts.network.command.GroupUpdateCommand
import ru.ralrenix.feature.contacts.network.command.SearchContactFireCommand
import ru.ralrenix.feature.contacts.network.dto.ContactGroupDto
import ru.ralrenix.feature.contacts.network.dto.ContactsUpdateDto
import ru.ralrenix.feature.contacts.network.dto.GroupUpdateRequestDto
import ru.ralrenix.feature.contacts.network.dto.GroupUpdateResponseDto
import ru.ralrenix.feature.contacts.network.dto.SearchContactDto
import ru.ralrenix.feature.contacts.network.mapper.toDomain
import ru.ralrenix.feature.contacts.network.push.ChangeContactStatePushCommand
import ru.ralrenix.feature.contacts.network.push.ContactListPushCommand
import ru.ralrenix.feature.contacts.network.push.GroupListPushCommand

/**
 * [ContactsRemoteDataSource] implementation that talks to the server over the
 * shared [ProtocolClient].
 */
class ContactsRemoteDataSourceImpl(
    private val protocolClient: ProtocolClient,
) : ContactsRemoteDataSource {

    override val frames: Flow<ContactFrame> =
        protocolClient.subscribe(ContactListPushCommand).map { it.toDomain() }

    /**
     * For example, {5 to "a", 7 to null} becomes {"5" to "a"}, while {7 to null} or an empty map
     * becomes null.
     */
    override suspend fun requestContacts(avatarHashes: Map<Long, String?>) {
        // Wait until the contact-list push subscription is active before requesting.
        protocolClient.awaitSubscribed(ContactListPushCommand)
        // Key the avatar hashes by the decimal string of the contact id, leaving out contacts
        // without a hash; an empty map is sent as null.
        val roleIcons = avatarHashes
            .mapNotNull { (contactId, hash) -> hash?.let { contactId.toString() to it } }
            .takeIf { it.isNotEmpty() }
            ?.toMap()
        // The query literal is fixed, so only the hash map differs from call to call.
        val payload = SearchContactDto("==UPDATE==", roleIcons)
        protocolClient.fire(SearchContactFireCommand(payload))
    }

    /**
     * No method in this class requests presence; updates come only from this push.
     */
    override val presence: Flow<ContactPresence> =
        protocolClient.subscribe(ChangeContactStatePushCommand).map { it.toDomain() }

    override val groups: Flow<List<ContactGroup>> =
        protocolClient.subscribe(GroupListPushCommand).map { it.toDomain() }

    override suspend fun requestGroups() {
        // Mirrors requestContacts, so the group-list reply is only expected once this subscription
        // is active.
        protocolClient.awaitSubscribed(GroupListPushCommand)
        // The group list itself arrives on `GroupListPushCommand`.
        protocolClient.fire(GroupListFireCommand())
    }

    override suspend fun createPrivateGroup(name: String, tag: String): PrivateGroupResult =
        runCatching {
            // Unlike the fire calls elsewhere in this class, execute suspends until the response
            // arrives. The zero id and level sent here never reach the result, because the new id
            // is read from response.id.
            val response = protocolClient.execute(
                GroupUpdateCommand(
                    GroupUpdateRequestDto(
                        action = GroupUpdateRequestDto.ACTION_CREATE,
                        group = ContactGroupDto(
                            id = 0L,
                            level = 0,
                            name = name,
                            tag = tag,
                        ),
                    ),
                ),
            )
            // Map the server's result code to the domain outcome.
            when (response.result) {
                // The tag is echoed from the argument, not read from the response.
                GroupUpdateResponseDto.RESULT_OK -> PrivateGroupResult.Created(groupId = response.id, tag = tag)
                GroupUpdateResponseDto.RESULT_DUPLICATE_TAG -> PrivateGroupResult.DuplicateTag
                GroupUpdateResponseDto.RESULT_NOT_ALLOWED, GroupUpdateResponseDto.RESULT_NOT_AUTHORIZED ->
                    PrivateGroupResult.NotAllowed
                else -> PrivateGroupResult.Failed
            }
        }.getOrElse { failure ->
            Log.e("Contacts", "could not create the private group", failure)
            // Any throwable from building or executing the command ends here, logged under
            // "Contacts", so callers receive a result instead of an exception.
            PrivateGroupResult.Failed
        }

    override suspend fun updateContact(contactId: Long, add: Boolean) {
        // Fire-and-forget: no reply is awaited. Mode 1 adds, mode 2 removes.
        val mode = if (add) ContactsUpdateDto.ACTION_ADD else ContactsUpdateDto.ACTION_DELETE
        // Returns once the command is fired, so the caller cannot tell from this call whether the
        // server applied the change.
        protocolClient.fire(ContactsUpdateFireCommand(ContactsUpdateDto(mode, contactId)))
    }
}
