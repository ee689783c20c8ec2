package ru.ralrenix.feature.chats.network.mapper

import ru.ralrenix.feature.chats.api.model.ChatFrame
import ru.ralrenix.feature.chats.api.model.ChatHistoryPage
import ru.ralrenix.feature.chats.api.model.ChatKey
import ru.ralrenix.feature.chats.api.model.ChatMessage
import ru.ralrenix.feature.chats.api.model.ChatReaction
import ru.ralrenix.feature.chats.api.model.ChatReactionEvent
import ru.ralrenix.feature.chats.api.model.MessageDeliveryStatus
import ru.ralrenix.feature.chats.api.model.MessageStatusUpdate
import ru.ralrenix.feature.chats.api.model.ReplyTarget
import ru.ralrenix.feature.chats.api.model.TypingSignal
import ru.ralrenix.feature.chats.network.dto.DeliveryFrameDto
import ru.ralrenix.feature.chats.network.dto.HistoryPageDto
import ru.ralrenix.feature.chats.network.dto.MessageDto

/**
 * Splits one delivery frame of [MessageDto]s into a typed result: chat
 * messages, per-message status updates, deletions, typing signals and
 * reaction events. A stored message with no resolvable chat key lands in
 * [ChatFrame.statusUpdates] regardless of its raw status, so it never shows
 * up as a blank chat.
 */
class MessageClassifier(
    private val textParser: MessageTextParser = MessageTextParser(),
) {

    fun classify(frame: DeliveryFrameDto, selfId: Long): ChatFrame {
        val messages = mutableListOf<ChatMessage>()
        val statusUpdates = mutableListOf<MessageStatusUpdate>()
        val deletedGuids = mutableListOf<String>()
        val typingSignals = mutableListOf<TypingSignal>()
        val reactionEvents = mutableListOf<ChatReactionEvent>()
        val unknownServiceTypes = mutableListOf<String>()

        for (item in frame.messages) {
            // Items with an empty guid are dropped outright, deletions included, since every
            // output list is keyed by guid.
            if (item.guid.isEmpty()) continue
            // Branch order matters. A deleted status wins over every type, so a deleted typing or
            // service item becomes a deletion. The machine-payload check must stay ahead of
            // classifyStored so that structured text never becomes a chat message.
            when {
                item.status == STATUS_DELETED -> deletedGuids.add(item.guid)
                item.type == TYPE_TYPING -> typingSignal(item, selfId)?.let(typingSignals::add)
                item.type == TYPE_SERVICE -> {
                    // A service item whose text has no reaction payload, or whose reaction has no
                    // chat key, is recorded only by its payload type.
                    reactionEvent(item, selfId)?.let(reactionEvents::add)
                        ?: unknownServiceTypes.add(serviceTypeOf(item))
                }
                textParser.isMachinePayload(item.text) -> {
                    // Structured payloads are not a chat line; only their type
                    // is recorded so they never surface as a blank message.
                    unknownServiceTypes.add(serviceTypeOf(item))
                }
                else -> classifyStored(item, selfId, messages, statusUpdates)
            }
        }

        // page is null unless the frame carries a page. Each list keeps the frame's
        // item order.
        return ChatFrame(
            messages = messages,
            statusUpdates = statusUpdates,
            deletedGuids = deletedGuids,
            typing = typingSignals,
            reactions = reactionEvents,
            page = frame.page?.toDomain(oldestOf(frame.messages)),
            droppedServiceTypes = unknownServiceTypes,
        )
    }

    private fun classifyStored(
        item: MessageDto,
        selfId: Long,
        messages: MutableList<ChatMessage>,
        statusUpdates: MutableList<MessageStatusUpdate>,
    ) {
        val chatKey = chatKeyOf(item, selfId)
        val isOwn = authorIdOf(item) == selfId
        val isEdited = item.status == STATUS_MODIFIED
        if (chatKey == null) {
            // No resolvable peer: a pure status update, never a blank chat.
            statusUpdates.add(
                MessageStatusUpdate(
                    guid = item.guid,
                    status = if (isEdited) null else deliveryStatusOf(item.status, isOwn = true),
                    isEdited = isEdited,
                ),
            )
            return
        }
        val quote = textParser.replyTarget(item.text)
        messages.add(
            ChatMessage(
                guid = item.guid,
                chatKey = chatKey,
                authorId = authorIdOf(item),
                authorName = authorNameOf(item),
                type = item.type,
                deliveryStatus = if (isEdited) MessageDeliveryStatus.Read else deliveryStatusOf(item.status, isOwn),
                isEdited = isEdited,
                sortDt = item.dt,
                dt = item.dt,
                serverSeen = true,
                body = textParser.body(item.text),
                chatTitle = chatTitleOf(item, selfId),
                replyTo = quote?.let {
                    ReplyTarget(it.guid, it.authorId, it.authorName, it.text, it.dt)
                },
            ),
        )
    }

    private fun typingSignal(item: MessageDto, selfId: Long): TypingSignal? {
        // A typing signal with no resolvable chat is discarded rather than kept as a status
        // update.
        val chatKey = chatKeyOf(item, selfId) ?: return null
        return TypingSignal(
            chatKey = chatKey,
            authorId = authorIdOf(item),
            authorName = authorNameOf(item),
            isActive = textParser.isTypingActive(item.text),
        )
    }

    private fun reactionEvent(item: MessageDto, selfId: Long): ChatReactionEvent? {
        val payload = textParser.reactionEvent(item.text) ?: return null
        val chatKey = chatKeyOf(item, selfId) ?: return null
        return ChatReactionEvent(
            chatKey = chatKey,
            reaction = ChatReaction(
                messageGuid = payload.targetGuid,
                userId = authorIdOf(item),
                emoji = payload.emoji,
                dt = item.dt,
            ),
            isRemoval = payload.isRemoval,
        )
    }

    /** `__type__` of a structured payload, or a neutral marker when there is none. */
    private fun serviceTypeOf(item: MessageDto): String = textParser.payloadType(item.text) ?: UNKNOWN_SERVICE_TYPE

    private fun chatKeyOf(item: MessageDto, selfId: Long): ChatKey? {
        // A non-empty conference tag keys the group conversation regardless
        // of sender/subscriber.
        if (item.conferenceTag.isNotEmpty()) return ChatKey.conference(item.conferenceTag)

        // The sender is preferred as the peer, then the subscriber, skipping self and 0. With
        // self=3, sender=7 and subscriber=3 this gives dm(7). With sender=3 and subscriber=9 it
        // gives dm(9).
        val peerId = when {
            item.senderId != 0L && item.senderId != selfId -> item.senderId
            item.subscriberId != 0L && item.subscriberId != selfId -> item.subscriberId
            // A message from self to self is keyed as its own dm.
            item.senderId == selfId && item.subscriberId == selfId -> selfId
            else -> 0L
        }
        // A peer of 0 means neither side resolved, so the caller treats the item as status-only.
        return if (peerId == 0L) null else ChatKey.dm(peerId)
    }

    /**
     * An author id of 0 falls back to the sender, and the name falls back the same way below.
     */
    private fun authorIdOf(item: MessageDto): Long =
        if (item.authorId != 0L) item.authorId else item.senderId

    private fun authorNameOf(item: MessageDto): String =
        item.authorName.ifEmpty { item.senderName }

    private fun chatTitleOf(item: MessageDto, selfId: Long): String? = when {
        // A group's name is carried explicitly; fall back to no title rather
        // than borrowing the sender's name.
        item.conferenceTag.isNotEmpty() -> item.conferenceName.takeIf { it.isNotEmpty() }
        // On our own message the title is the peer, i.e. the subscriber.
        item.senderId == selfId -> item.subscriberName.takeIf { it.isNotEmpty() }
        else -> item.senderName.takeIf { it.isNotEmpty() }
    }

    /**
     * An incoming message is [MessageDeliveryStatus.Read] when readed and
     * [MessageDeliveryStatus.Delivered] otherwise; only an own message can be
     * Sent or Pending.
     */
    private fun deliveryStatusOf(status: Int, isOwn: Boolean): MessageDeliveryStatus = if (!isOwn) {
        when (status) {
            // For incoming messages any non-read status, Sent included, is shown as Delivered.
            STATUS_READED -> MessageDeliveryStatus.Read
            else -> MessageDeliveryStatus.Delivered
        }
    } else {
        when (status) {
            STATUS_SENDED -> MessageDeliveryStatus.Sent
            STATUS_DELIVERED -> MessageDeliveryStatus.Delivered
            STATUS_READED -> MessageDeliveryStatus.Read
            else -> MessageDeliveryStatus.Pending
        }
    }

    /** The older of the frame's first and last messages — the anchor for the next older-history page. */
    private fun oldestOf(messages: List<MessageDto>): MessageDto? {
        val first = messages.firstOrNull() ?: return null
        val last = messages.last()
        // Only the two ends are compared, so either sort direction works: first dt=100 and last
        // dt=50 picks last. A single message is its own oldest, and an empty frame gives null.
        return if (last.dt < first.dt) last else first
    }

    private fun HistoryPageDto.toDomain(oldest: MessageDto?): ChatHistoryPage = ChatHistoryPage(
        chatKey.takeIf { it.isNotEmpty() }?.let { ChatKey(it) },
        requestId.takeIf { it.isNotEmpty() },
        count,
        totalCount,
        hasMore,
        oldest?.dt,
        oldest?.guid?.takeIf { it.isNotEmpty() },
    )

    private companion object {
        const val TYPE_SERVICE = 14
        const val TYPE_TYPING = 11
        private const val STATUS_SENDED = 2
        private const val STATUS_DELIVERED = 3
        private const val STATUS_READED = 4
        private const val STATUS_MODIFIED = 5
        private const val STATUS_DELETED = 6
        private const val UNKNOWN_SERVICE_TYPE = "unknown"
    }
}
