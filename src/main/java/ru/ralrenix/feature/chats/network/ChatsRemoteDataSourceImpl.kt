/*
 * Implements the chats remote data source on top of a protocol client. Outgoing operations are
 * encoded as MessageDto or mute-update DTOs and sent as fire commands. Incoming delivery frames
 * are buffered and classified against the current user's id. Load requests wait until the
 * delivery-frame subscription is confirmed before they fire, while sends fire at once. The
 * muted-chat set is rebuilt by folding two push subscriptions, and every generated timestamp comes
 * from the injected `now` clock.
 */
package ru.ralrenix.feature.chats.network

import kotlin.time.Clock
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.merge
import kotlinx.coroutines.flow.scan
import kotlinx.serialization.json.Json
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.feature.chats.api.datasource.ChatsRemoteDataSource
import ru.ralrenix.feature.chats.api.model.ChatFrame
import ru.ralrenix.feature.chats.api.model.ChatKey
import ru.ralrenix.feature.chats.api.model.ChatKind
import ru.ralrenix.feature.chats.api.model.OutgoingMessage
import ru.ralrenix.feature.chats.network.command.ChatMuteListPushCommand
import ru.ralrenix.feature.chats.network.command.ChatMuteUpdateFireCommand
import ru.ralrenix.feature.chats.network.command.ChatMuteUpdatePushCommand
import ru.ralrenix.feature.chats.network.command.DeliveryMessagesFrameCommand
import ru.ralrenix.feature.chats.network.command.LoadMessagesFireCommand
import ru.ralrenix.feature.chats.network.command.SendMessagesFireCommand
import ru.ralrenix.feature.chats.network.dto.ChatMuteDto
import ru.ralrenix.feature.chats.network.dto.ChatMuteUpdateDto
import ru.ralrenix.feature.chats.network.dto.LoadMessagesDto
import ru.ralrenix.feature.chats.network.dto.MessageDto
import ru.ralrenix.feature.chats.network.dto.ReactionPayload
import ru.ralrenix.feature.chats.network.dto.ReplyPayload
import ru.ralrenix.feature.chats.network.dto.SimpleTextPayload
import ru.ralrenix.feature.chats.network.dto.TypingPayload
import ru.ralrenix.feature.chats.network.mapper.MessageClassifier

/**
 * [ChatsRemoteDataSource] поверх [ProtocolClient]: маппинг FIRE/push в сырые заявки и классификация
 * входящих кадров ([MessageClassifier]).
 */
class ChatsRemoteDataSourceImpl(
    private val protocolClient: ProtocolClient,
    private val selfId: suspend () -> Long,
    private val classifier: MessageClassifier = MessageClassifier(),
    private val json: Json = Json { encodeDefaults = true },
    private val now: () -> Long = { Clock.System.now().epochSeconds },
) : ChatsRemoteDataSource {

    /**
     * Сырой поток доставки: кадры буферизуются без ограничения, затем каждый классифицируется
     * с учётом `selfId`.
     */
    override fun getFrames(): Flow<ChatFrame> =
        protocolClient.subscribeFrames(DeliveryMessagesFrameCommand)
            .buffer(capacity = Channel.UNLIMITED)
            .map { classifier.classify(it, selfId()) }

    // Readiness is the client's `authenticated` flow, passed through unchanged.
    override fun isReady(): Flow<Boolean> = protocolClient.authenticated

    // This flow is never null here, because the fold starts from an empty set, which is emitted
    // before any push arrives.
    override fun getMutedChats(): Flow<Set<ChatKey>?> = mutedChatsFlow()

    override suspend fun requestLatestPerChat() {
        // Fires only after the delivery-frame subscription is confirmed; the other load requests
        // follow the same order.
        protocolClient.awaitSubscribed(DeliveryMessagesFrameCommand)
        // Sets only `latestPerChat = 1`, so the request asks for the newest message of each chat.
        protocolClient.fire(LoadMessagesFireCommand(LoadMessagesDto(latestPerChat = 1)))
    }

    override suspend fun requestSince(fromDt: Long) {
        protocolClient.awaitSubscribed(DeliveryMessagesFrameCommand)
        // Only `fromDt` is set, and every other DTO field keeps its default.
        protocolClient.fire(LoadMessagesFireCommand(LoadMessagesDto(fromDt = fromDt)))
    }

    override suspend fun requestPage(
        chatKey: ChatKey,
        beforeDt: Long?,
        beforeGuid: String?,
        limit: Int,
        requestId: String,
    ) {
        // Same subscription wait as the other load requests.
        protocolClient.awaitSubscribed(DeliveryMessagesFrameCommand)
        // The chat is addressed by both `contactId` and `conferenceTag` from the key. The
        // before-cursor pair may be null, and `requestId` is carried in the request unchanged.
        protocolClient.fire(
            LoadMessagesFireCommand(
                LoadMessagesDto(
                    contactId = chatKey.contactId,
                    conferenceTag = chatKey.conferenceTag,
                    beforeDt = beforeDt,
                    beforeGuid = beforeGuid,
                    limit = limit,
                    requestId = requestId,
                ),
            ),
        )
    }

    override suspend fun send(message: OutgoingMessage) {
        // Unlike the load requests, this does not wait for the subscription and fires a
        // single-element batch.
        protocolClient.fire(SendMessagesFireCommand(listOf(message.toDto())))
    }

    override suspend fun sendReadReceipts(guids: List<String>) {
        // An empty list returns without firing anything.
        if (guids.isEmpty()) return
        // Each receipt carries only a guid and the read status. For example, `["a","b"]` gives two
        // DTOs sent in one fire.
        val messages = guids.map {
            MessageDto(guid = it, status = STATUS_READ)
        }
        protocolClient.fire(SendMessagesFireCommand(messages))
    }

    override suspend fun sendTyping(chatKey: ChatKey, authorId: Long, authorName: String, isActive: Boolean) {
        // The guid is built from the author and the current second; author 42 at second 1000 gives
        // `typing_42_1000`. A conference sends contactId 0, and a direct chat sends its contactId,
        // or 0 if it is null. A null tag becomes an empty string.
        val message = MessageDto(
            guid = "typing_${authorId}_${nowSeconds()}",
            dt = nowSeconds(),
            type = TYPE_TYPING,
            senderId = authorId,
            senderName = authorName,
            authorId = authorId,
            authorName = authorName,
            contactId = if (chatKey.kind == ChatKind.Conference) 0L else chatKey.contactId ?: 0L,
            conferenceTag = chatKey.conferenceTag.orEmpty(),
            status = STATUS_CREATED,
            text = json.encodeToString(TypingPayload(active = isActive)),
        )
        protocolClient.fire(SendMessagesFireCommand(listOf(message)))
    }

    override suspend fun sendReaction(
        chatKey: ChatKey,
        targetGuid: String,
        emoji: String,
        remove: Boolean,
        authorId: Long,
        authorName: String,
    ) {
        // The wire action is the string `remove` or `set`.
        val action = if (remove) "remove" else "set"
        val payload = json.encodeToString(
            ReactionPayload(targetGuid = targetGuid, reaction = emoji, action = action),
        )
        // The guid appends the last GUID_TAIL characters of the target. For example, author 7 at
        // second 500 reacting to `abcdef0123456789` gives `reaction_7_500_23456789`. Targets
        // shorter than the tail are used whole.
        val message = MessageDto(
            guid = "reaction_${authorId}_${nowSeconds()}_${targetGuid.takeLast(GUID_TAIL)}",
            dt = nowSeconds(),
            type = TYPE_SERVICE,
            senderId = authorId,
            senderName = authorName,
            authorId = authorId,
            authorName = authorName,
            contactId = if (chatKey.kind == ChatKind.Conference) 0L else chatKey.contactId ?: 0L,
            conferenceTag = chatKey.conferenceTag.orEmpty(),
            status = STATUS_CREATED,
            text = payload,
        )
        protocolClient.fire(SendMessagesFireCommand(listOf(message)))
    }

    override suspend fun setMuted(chatKey: ChatKey, muted: Boolean, requestId: String?) {
        // The target type follows the chat kind. `targetKey` prefers `conferenceTag`, then the
        // contact id as a string, and falls back to an empty string when both are null.
        protocolClient.fire(
            ChatMuteUpdateFireCommand(
                ChatMuteUpdateDto(
                    targetType =
                        if (chatKey.kind == ChatKind.Conference) TARGET_CONFERENCE else TARGET_CONTACT,
                    targetKey = chatKey.conferenceTag
                        ?: chatKey.contactId?.toString()
                        ?: "",
                    muted = muted,
                    requestId = requestId,
                ),
            ),
        )
    }

    /**
     * Push‑поток замьюченных чатов как fold: снапшот заменяет множество целиком, точечный push
     * добавляет/убирает один ключ. Учитываются оба вида push (точечный результат мута и список).
     */
    private fun mutedChatsFlow(): Flow<Set<ChatKey>> {
        // Snapshot items whose key cannot be resolved are dropped.
        val snapshots = protocolClient.subscribe(ChatMuteListPushCommand)
            .map { dto -> dto.items.mapNotNull { it.toChatKey() }.toSet() }
        // Only updates whose result equals RESULT_OK count, so other updates never change the set.
        val updates = protocolClient.subscribe(ChatMuteUpdatePushCommand)
            .filter { it.result == RESULT_OK }
        // Both push streams are interleaved in arrival order.
        val events = merge(
            snapshots.map { MuteChange.Snapshot(it) },
            updates.map { MuteChange.One(it.toChatKey(), it.muted) },
        )
        // `scan` first emits the empty seed and then the set after each change. A snapshot
        // replaces the set whole, discarding earlier point edits.
        return events.scan(emptySet()) { current, change ->
            when (change) {
                is MuteChange.Snapshot -> change.muted
                is MuteChange.One -> {
                    // An update whose key cannot be resolved leaves the set unchanged.
                    val key = change.chatKey ?: return@scan current
                    // Set semantics make a repeated mute or unmute a no-op.
                    if (change.muted) current + key else current - key
                }
            }
        }
    }

    // A non-empty `chatKey` string is wrapped directly; otherwise the key is derived from
    // `targetType` and `targetKey`.
    private fun ChatMuteDto.toChatKey(): ChatKey? =
        chatKey.takeIf { it.isNotEmpty() }?.let(::ChatKey)
            ?: targetKeyToChatKey(targetType, targetKey)

    // Same resolution rule as for list items.
    private fun ChatMuteUpdateDto.toChatKey(): ChatKey? =
        chatKey.takeIf { it.isNotEmpty() }?.let(::ChatKey)
            ?: targetKeyToChatKey(targetType, targetKey)

    /** Fallback, когда сервер не прислал готовый `chatKey`. */
    private fun targetKeyToChatKey(targetType: String, targetKey: String): ChatKey? {
        // An empty target key cannot be resolved.
        val key = targetKey.takeIf { it.isNotEmpty() } ?: return null
        return when {
            // A conference key is used as is.
            targetType == TARGET_CONFERENCE -> ChatKey.conference(key)
            // A contact key must parse as a Long, so `"15"` gives `ChatKey.dm(15)` and `"abc"`
            // gives null. Any other target type also gives null.
            targetType == TARGET_CONTACT -> key.toLongOrNull()?.let(ChatKey::dm)
            else -> null
        }
    }

    // Returns whatever the injected `now` gives, which is epoch seconds by default.
    private fun nowSeconds(): Long = now()

    // Text messages take `guid` and `dt` from the outgoing message, not from the clock. Sender and
    // author are both `authorId`, and the contact and tag follow the same rule as typing.
    private fun OutgoingMessage.toDto(): MessageDto = MessageDto(
        guid = guid,
        dt = dt,
        type = TYPE_TEXT,
        senderId = authorId,
        senderName = authorName,
        authorId = authorId,
        authorName = authorName,
        contactId = if (chatKey.kind == ChatKind.Conference) 0L else chatKey.contactId ?: 0L,
        conferenceTag = chatKey.conferenceTag.orEmpty(),
        status = STATUS_CREATED,
        text = payloadOf(this),
    )

    // Without `replyTo`, only the text is encoded. With it, the quoted message's guid, author,
    // time and text are copied into the payload.
    private fun payloadOf(message: OutgoingMessage): String {
        val reply = message.replyTo
        return if (reply == null) {
            json.encodeToString(SimpleTextPayload(message = message.text))
        } else {
            json.encodeToString(
                ReplyPayload(
                    message = message.text,
                    guid = reply.guid,
                    authorId = reply.authorId,
                    authorName = reply.authorName,
                    dt = reply.dt,
                    replyText = reply.text,
                ),
            )
        }
    }

    /**
     * Событие из набора операций mute, сведённое к единому виду для fold-а в [mutedChatsFlow]:
     * снапшот (заменить множество) или точечная правка одного ключа.
     */
    private sealed interface MuteChange {
        data class Snapshot(val muted: Set<ChatKey>) : MuteChange
        /**
         * The key is nullable because resolution can fail; the fold then skips the event.
         */
        data class One(val chatKey: ChatKey?, val muted: Boolean) : MuteChange
    }

    // Wire codes shared by the outgoing DTOs and the push filtering.
    private companion object {
        const val RESULT_OK = 1
        const val GUID_TAIL = 8
        const val TYPE_TEXT = 1
        const val TYPE_TYPING = 11
        const val TYPE_SERVICE = 14
        const val STATUS_CREATED = 1
        const val STATUS_READ = 4
        const val TARGET_CONTACT = "contact"
        const val TARGET_CONFERENCE = "conference"
    }
}
