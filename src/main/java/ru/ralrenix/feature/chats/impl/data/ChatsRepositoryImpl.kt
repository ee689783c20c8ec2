package ru.ralrenix.feature.chats.impl.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.FlowPreview
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.debounce
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlin.jvm.internal.Ref
import kotlin.time.Clock
import kotlin.time.ExperimentalTime
import ru.ralrenix.core.common.DispatcherProvider
import ru.ralrenix.core.common.Log
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.feature.chats.api.datasource.ChatsLocalDataSource
import ru.ralrenix.feature.chats.api.datasource.ChatsRemoteDataSource
import ru.ralrenix.feature.chats.api.model.ChatFrame
import ru.ralrenix.feature.chats.api.model.ChatHistoryState
import ru.ralrenix.feature.chats.api.model.ChatKey
import ru.ralrenix.feature.chats.api.model.ChatKind
import ru.ralrenix.feature.chats.api.model.ChatMessage
import ru.ralrenix.feature.chats.api.model.ChatReaction
import ru.ralrenix.feature.chats.api.model.ChatReactionEvent
import ru.ralrenix.feature.chats.api.model.ChatSummary
import ru.ralrenix.feature.chats.api.model.FrameOrigin
import ru.ralrenix.feature.chats.api.model.OutgoingMessage
import ru.ralrenix.feature.chats.api.model.ReplyTarget
import ru.ralrenix.feature.chats.api.model.TypingSignal
import ru.ralrenix.feature.chats.api.repository.ChatsRepository
import ru.ralrenix.feature.conference.info.api.model.Conference
import ru.ralrenix.feature.conference.info.api.repository.ConferenceInfoRepository
import ru.ralrenix.feature.contacts.api.datasource.ContactsDataSource
import ru.ralrenix.feature.contacts.api.model.Contact
import ru.ralrenix.feature.contacts.api.model.ContactState

/**
 * Chats repository backed by a local cache: every operation writes the cache
 * first and is delivered over the remote source afterwards.
 */
@OptIn(ExperimentalCoroutinesApi::class, FlowPreview::class, ExperimentalTime::class)
class ChatsRepositoryImpl(
    private val remote: ChatsRemoteDataSource,
    internal val local: ChatsLocalDataSource,
    contacts: ContactsDataSource,
    conferences: ConferenceInfoRepository,
    private val authStateChanges: AuthStateChangesUseCase,
    dispatchers: DispatcherProvider,
    private val guids: GuidFactory = GuidFactory(),
    private val now: () -> Long = { Clock.System.now().epochSeconds },
) : ChatsRepository {

    // SupervisorJob keeps the other collectors and timers running when one launched child fails.
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.default)

    // Zero stands for no signed-in user; frames are dropped and public operations return early
    // while it holds.
    internal val selfId = MutableStateFlow(0L)

    /** The stored chat list already merged with contacts and conferences. */
    internal val visibleChats = MutableStateFlow<List<ChatSummary>>(emptyList())

    override val chats: StateFlow<List<ChatSummary>> = visibleChats.asStateFlow()

    internal val loading = MutableStateFlow(false)

    override val isLoading: StateFlow<Boolean> = loading.asStateFlow()

    /**
     * Live history state for opened chats, not evicted.
     */
    private val historyStates = mutableMapOf<String, MutableStateFlow<ChatHistoryState>>()

    /** Page requests still waiting for their answer, by request id. */
    private val pendingPages = mutableMapOf<String, PageRequest>()

    // Guards pendingPages, which callers, frame handling and timeout timers all touch.
    private val pageMutex = Mutex()

    /**
     * The origin of the in-flight `chats.latest` reply.
     */
    internal var pendingSnapshot: FrameOrigin = FrameOrigin.Live

    private val typingStates = mutableMapOf<String, MutableStateFlow<List<TypingSignal>>>()

    private val typingSentAt = mutableMapOf<String, Long>()

    private val typingSeenAt = mutableMapOf<String, Long>()

    // Frames carrying messages for this chat mark it read as they arrive.
    internal val openChat = MutableStateFlow<ChatKey?>(null)

    override val canSendNow: Flow<Boolean>
        get() = remote.isReady()

    init {
        // Frames are stored for the signed-in user; see [ChatsRepositoryImplFrameCollector].
        scope.launch { remote.getFrames().collect(ChatsRepositoryImplFrameCollector(this@ChatsRepositoryImpl)) }
        scope.launch {
            ChatsRepositoryImplSessionMap(authStateChanges())
                .collect(ChatsRepositoryImplSelfIdCollector(this@ChatsRepositoryImpl))
        }
        // A change of user or of wire readiness triggers a fresh sync.
        scope.launch {
            // distinctUntilChanged stops the same user and readiness pair from syncing twice.
            combine(selfId, remote.isReady()) { id, ready -> ChatsRepositoryImplReadyPair()(id, ready) }
                .distinctUntilChanged()
                .collect(SyncCollector(this@ChatsRepositoryImpl, this))
        }
        scope.launch {
            remote.getMutedChats().filterNotNull().collect(MutedCollector(this@ChatsRepositoryImpl))
        }
        scope.launch {
            // The debounce selector reads this on every list, so only lists before the first one
            // painted wait.
            val painted = Ref.BooleanRef()
            val merger = ChatsMerger(this@ChatsRepositoryImpl)
            combine(
                local.getChats(),
                contacts.contacts.onStart { ChatsListOnStart()(this) },
                conferences.conferences,
            ) { c, ct, conf -> merger(c, ct, conf) }
                // The first list waits briefly so contacts and conferences can
                // join it; later ones pass straight through.
                .debounce { if (painted.element) 0L else FIRST_PAINT_GRACE_MILLIS }
                .collect(PaintedCollector(painted, this@ChatsRepositoryImpl))
        }
    }

    // Does nothing without a user or before the wire is ready.
    internal suspend fun synchronise(id: Long, ready: Boolean) {
        if (id == 0L || !ready) return
        val watermark = local.serverWatermark(id)
        // A watermark no older than RESNAPSHOT_AFTER_SECONDS resumes from changes since it.
        if (now() - watermark <= RESNAPSHOT_AFTER_SECONDS) {
            // Resume slightly before the watermark; replayed frames are re-applied.
            val from = (watermark - CATCH_UP_OVERLAP_SECONDS).coerceAtLeast(0)
            // Example: watermark 1000 resumes from 998; a watermark of 1 starts from 0.
            remote.requestSince(from)
        } else {
            // Without a usable watermark the list is snapshotted instead.
            val hasHistory = local.hasMessages(id)
            // The origin tells the cache whether the snapshot lands over messages already stored.
            pendingSnapshot = if (hasHistory) {
                FrameOrigin.SnapshotOverHistory
            } else {
                FrameOrigin.Snapshot
            }
            // With nothing on disk to paint, report loading until the list lands.
            loading.value = !hasHistory
            remote.requestLatestPerChat()
        }
    }

    /**
     * Fresh decorated list from the cache: contacts give DM names/avatars,
     * conferences give names; the result is sorted by [LIST_ORDER].
     */
    internal fun merge(
        chats: List<ChatSummary>,
        contacts: List<Contact>,
        conferences: List<Conference>,
    ): List<ChatSummary> {
        val named = withContacts(chats, contacts)
        val withRooms = withConferences(named, conferences)
        return withRooms.sortedWith(LIST_ORDER)
    }

    private fun withContacts(
        chats: List<ChatSummary>,
        contacts: List<Contact>,
    ): List<ChatSummary> {
        // With no contacts, stored titles and avatars are kept as they are.
        if (contacts.isEmpty()) return chats
        val byId = contacts.associateBy { it.id }
        return chats.map { chat ->
            if (chat.kind != ChatKind.Dm) return@map chat
            // DMs without a contact id, or whose contact is unknown, keep their stored fields.
            val id = chat.key.contactId ?: return@map chat
            val contact = byId[id] ?: return@map chat
            chat.copy(
                title = contact.name.ifEmpty { chat.title },
                avatarHash = contact.avatarHash,
                isOnline = contact.state == ContactState.Online ||
                    contact.state == ContactState.Conferencing,
            )
        }
    }

    /**
     * Conference rows exist for every joined conference even before its
     * first message: the list is overlaid onto the stored rows.
     */
    private fun withConferences(
        chats: List<ChatSummary>,
        conferences: List<Conference>,
    ): List<ChatSummary> {
        // Duplicate keys among the stored chats keep the last row.
        val stored = chats.associateBy { it.key }
        val rooms = conferences.map { conference ->
            val key = ChatKey.conference(conference.tag)
            stored[key]?.let { existing ->
                existing.copy(title = conference.name.ifEmpty { existing.title })
            } ?: emptyChat(key, conference.name)
        }
        val roomKeys = rooms.map { it.key }.toSet()
        // Stored conference rows are swapped for their overlaid versions; rows for conferences
        // missing from the list stay.
        return chats.filterNot { it.key in roomKeys } + rooms
    }

    // A new conference row has zero unread, so the unread-first order never lifts it.
    private fun emptyChat(key: ChatKey, name: String) = ChatSummary(
        key,
        key.kind,
        name,
        null,
        null,
        null,
        null,
        0,
        false,
        null,
    )

    override fun messages(chatKey: ChatKey): Flow<List<ChatMessage>> {
        // transformLatest restarts the query for the new user when the user changes.
        return selfId.transformLatest { id -> ChatsRepositoryImplLatestMessages(this@ChatsRepositoryImpl, chatKey)(this, id) }
    }

    override fun history(chatKey: ChatKey): StateFlow<ChatHistoryState> {
        return historyState(chatKey).asStateFlow()
    }

    override suspend fun openConversation(chatKey: ChatKey) {
        val id = selfId.value
        if (id == 0L) return

        // Set before markRead, so frames arriving from now on are also marked read.
        openChat.value = chatKey
        markRead(chatKey)

        historyState(chatKey).update { it.copy(hasGap = local.hasGap(chatKey, id)) }

        val cached = local.messageCount(chatKey, id)
        // Example: 0 cached asks for the first page and shows older-loading; 12 cached pages from
        // the cache cursor silently, as newer-loading.
        if (cached < VISIBLE_TARGET) {
            requestPage(chatKey, id, burst = 1, fromCursor = cached > 0, silent = cached > 0)
        }
    }

    override fun closeConversation(chatKey: ChatKey) {
        // compareAndSet keeps a chat opened since then from being cleared.
        openChat.compareAndSet(chatKey, null)
    }

    override suspend fun loadOlder(chatKey: ChatKey) {
        val id = selfId.value
        val state = historyState(chatKey)
        // One older-page request at a time, and none once the server said there is no more.
        if (id == 0L || state.value.isLoadingOlder || !state.value.hasMore) return
        requestPage(chatKey, id, burst = 1, fromCursor = true)
    }

    /**
     * One cursor page; the cursor comes from the cache. An unanswered request
     * is dropped after [PAGE_TIMEOUT_MILLIS].
     */
    private suspend fun requestPage(
        chatKey: ChatKey,
        id: Long,
        burst: Int,
        fromCursor: Boolean,
        silent: Boolean = false,
    ) {
        val cursor = if (fromCursor) local.historyCursor(chatKey, id) else null
        val requestId = guids.next()
        // The request is registered before it is sent, so a reply that comes back at once still
        // finds it.
        pageMutex.withLock {
            pendingPages[requestId] = PageRequest(chatKey, burst, silent)
        }

        historyState(chatKey).update {
            if (silent) it.copy(isToppingUp = true) else it.copy(isLoadingOlder = true)
        }

        val delivered = runCatching {
            remote.requestPage(
                chatKey = chatKey,
                beforeDt = cursor?.dt,
                beforeGuid = cursor?.guid,
                limit = PAGE_LIMIT,
                requestId = requestId,
            )
        }
        // The timeout fires only while the request is still pending; a reply that removed it first
        // leaves nothing to do.
        delivered.onSuccess {
            scope.launch {
                delay(PAGE_TIMEOUT_MILLIS)
                pageMutex.withLock { pendingPages.remove(requestId) } ?: return@launch
                Log.e(LOG_TAG, "a page of history was not answered in time")
                historyState(chatKey).update {
                    it.copy(isLoadingOlder = false, isToppingUp = false)
                }
            }
        }.onFailure {
            // A send that throws clears the loading flags at once instead of waiting for the
            // timeout.
            pageMutex.withLock { pendingPages.remove(requestId) }
            historyState(chatKey).update { it.copy(isLoadingOlder = false, isToppingUp = false) }
        }
    }

    override suspend fun send(chatKey: ChatKey, text: String, replyTo: ReplyTarget?) {
        val id = selfId.value
        val body = text.trim()
        // Text that is empty or only whitespace is not sent.
        if (id == 0L || body.isEmpty()) return

        // The current session gives the display name; without one the name is empty.
        val session = authStateChanges()
            .first()
        val message = OutgoingMessage(
            guid = guids.next(),
            chatKey = chatKey,
            authorId = id,
            authorName = session?.displayName.orEmpty(),
            text = body,
            dt = now(),
            replyTo = replyTo,
        )

        // The cache is written before the message is sent.
        local.enqueue(message, id)
        // A failed send marks the outbox row failed, so retry and flushOutbox can send it again.
        deliver(message, id)
    }

    override fun reactions(chatKey: ChatKey): Flow<List<ChatReaction>> {
        return selfId.transformLatest { id -> ReactionsTransformLatest(this@ChatsRepositoryImpl, chatKey)(this, id) }
    }

    override suspend fun react(chatKey: ChatKey, messageGuid: String, emoji: String) {
        val id = selfId.value
        if (id == 0L || messageGuid.isEmpty() || emoji.isEmpty()) return

        val session = authStateChanges()
            .first()
        val existing = local.reactionOf(messageGuid, id, id)
        // Reacting again with the same emoji removes it.
        val remove = existing?.emoji == emoji
        val reaction = ChatReaction(
            messageGuid = messageGuid,
            userId = id,
            emoji = emoji,
            dt = now(),
        )

        // The cache leads the wire, as for messages.
        local.applyReaction(
            event = ChatReactionEvent(
                chatKey = chatKey,
                reaction = reaction,
                isRemoval = remove,
            ),
            selfId = id,
        )

        // Best effort: a failed send is only logged.
        runCatching {
            remote.sendReaction(
                chatKey = chatKey,
                targetGuid = messageGuid,
                emoji = emoji,
                remove = remove,
                authorId = id,
                authorName = session?.displayName.orEmpty(),
            )
        }.onFailure { Log.e(LOG_TAG, "reaction not sent", it) }
    }

    /**
     * Sends one undelivered outbox message again.
     */
    override suspend fun retry(guid: String) {
        val id = selfId.value
        if (id == 0L) return
        // A guid with no outbox row does nothing.
        deliver(local.outboxMessage(guid, id) ?: return, id)
    }

    private suspend fun deliver(message: OutgoingMessage, selfId: Long) {
        runCatching { remote.send(message) }
            .onFailure { local.markOutboxFailed(message.guid, selfId, it.message.orEmpty()) }
    }

    /**
     * Replays the pending outbox once the wire is ready.
     */
    internal suspend fun flushOutbox(selfId: Long) {
        // Messages go one at a time; a failure marks that row and moves on to the next.
        local.pendingOutbox(selfId).forEach { deliver(it, selfId) }
    }

    /**
     * History frames are surfaced to the state flow they asked for, and the
     * stored count is re-read: more pages may still be needed.
     */
    internal suspend fun onPageApplied(frame: ChatFrame, id: Long) {
        val page = frame.page ?: return

        // Removing the request here means its timeout timer finds nothing and stays quiet.
        val request = page.requestId?.let { requestId ->
            pageMutex.withLock { pendingPages.remove(requestId) }
        }
        // An unsolicited page falls back to its own chat key; with neither, the frame is ignored.
        val chatKey = request?.chatKey ?: page.chatKey ?: return

        historyState(chatKey).update {
            it.copy(
                isLoadingOlder = false,
                isToppingUp = false,
                hasMore = page.hasMore,
                hasGap = local.hasGap(chatKey, id),
            )
        }

        // Only answers to our own requests chain further pages, at most MAX_PAGES_PER_BURST in a
        // row (5 pages of 30).
        if (request == null || !page.hasMore || request.burst >= MAX_PAGES_PER_BURST) return
        // Stops as soon as VISIBLE_TARGET messages are stored, even while the server has more.
        if (local.messageCount(chatKey, id) >= VISIBLE_TARGET) return
        requestPage(chatKey, id, burst = request.burst + 1, fromCursor = true, silent = request.silent)
    }

    /**
     * Re-checks the gap flag of every opened chat the frame touched.
     */
    internal suspend fun refreshGapState(frame: ChatFrame, id: Long) {
        frame.messages.map { it.chatKey }.distinct().forEach { chatKey ->
            if (chatKey.raw in historyStates) {
                val hasGap = local.hasGap(chatKey, id)
                historyState(chatKey).update { it.copy(hasGap = hasGap) }
            }
        }
    }

    // States are kept for the repository's lifetime.
    private fun historyState(chatKey: ChatKey) =
        historyStates.getOrPut(chatKey.raw) { MutableStateFlow(ChatHistoryState()) }

    override fun typing(chatKey: ChatKey): StateFlow<List<TypingSignal>> {
        return typingState(chatKey).asStateFlow()
    }

    override suspend fun setTyping(chatKey: ChatKey, isActive: Boolean) {
        val id = selfId.value
        if (id == 0L) return

        // Started signals are rate-limited, and a stopped one is only sent
        // after a started one.
        val nowDt = now()
        val lastSent = typingSentAt[chatKey.raw]
        if (isActive) {
            // Example: a start sent at 100 drops another at 101; one at 102 goes out.
            if (lastSent != null && nowDt - lastSent < TYPING_THROTTLE_SECONDS) return
            typingSentAt[chatKey.raw] = nowDt
        } else {
            if (lastSent == null) return
            // Clearing the stamp lets the next start go out at once.
            typingSentAt.remove(chatKey.raw)
        }

        // The name for receivers comes from the session.
        val session = authStateChanges()
            .first()
        // Typing failures are ignored.
        runCatching {
            remote.sendTyping(chatKey, id, session?.displayName.orEmpty(), isActive)
        }
    }

    override suspend fun markRead(chatKey: ChatKey) {
        val id = selfId.value
        if (id == 0L) return

        // Read before markRead, which would otherwise leave nothing to list.
        val unread = local.unreadIncoming(chatKey, id)
        local.markRead(chatKey, id)
        if (unread.isEmpty()) return

        // Only rows that were unread get the Read status, and only a dialog
        // sender gets receipts.
        val guids = unread.map { it.guid }
        // Marked Read only when something was unread.
        local.markStatusRead(guids, id)

        // Only dialogs send read receipts.
        if (chatKey.kind != ChatKind.Dm) return
        runCatching { remote.sendReadReceipts(guids) }
    }

    override suspend fun setMuted(chatKey: ChatKey, muted: Boolean) {
        // Each mute request gets a fresh guid; failures are ignored.
        runCatching { remote.setMuted(chatKey, muted, guids.next()) }
    }

    /**
     * Maintain per-chat signals: add/remove by author, and drop anything that
     * went quiet without a "stopped" frame.
     */
    internal fun onTyping(frame: ChatFrame, id: Long) {
        frame.typing.forEach { signal ->
            if (signal.authorId == id) return@forEach

            val state = typingState(signal.chatKey)
            // Each author has at most one entry: active replaces it, stopped removes it.
            state.value = state.value.filterNot { it.authorId == signal.authorId }
                .let { if (signal.isActive) it + signal else it }

            val key = "${signal.chatKey.raw}#${signal.authorId}"
            if (!signal.isActive) {
                typingSeenAt.remove(key)
                return@forEach
            }

            // A signal that stops being refreshed expires: losing the "stopped"
            // frame must not leave "is typing" hanging.
            val seen = now()
            typingSeenAt[key] = seen
            scope.launch {
                delay(TYPING_EXPIRY_MILLIS)
                // A timer whose stamp has since been replaced by a refresh or a stop does nothing.
                if (typingSeenAt[key] != seen) return@launch
                typingSeenAt.remove(key)

                val state = typingState(signal.chatKey)
                state.value = state.value.filterNot { it.authorId == signal.authorId }
            }
        }
    }

    override fun close() {
        // Cancels every collector and pending timer; nothing restarts them.
        scope.cancel()
    }

    private fun typingState(chatKey: ChatKey) =
        typingStates.getOrPut(chatKey.raw) { MutableStateFlow(emptyList()) }

    private companion object {
        const val LOG_TAG = "Chats"

        /**
         * How far behind the local watermark a `changes.since` resume starts.
         */
        const val CATCH_UP_OVERLAP_SECONDS = 2L

        /**
         * Watermarks older than this fall back to a snapshot of the list.
         */
        const val RESNAPSHOT_AFTER_SECONDS = 7 * 24 * 60 * 60L

        /**
         * Messages a chat should have stored before paging stops.
         */
        const val VISIBLE_TARGET = 20
        /**
         * Messages asked for per page request.
         */
        const val PAGE_LIMIT = 30

        /**
         * Pages requested in a row before a burst stops.
         */
        const val MAX_PAGES_PER_BURST = 5
        /**
         * Unanswered page requests are dropped after this many milliseconds.
         */
        const val PAGE_TIMEOUT_MILLIS = 10_000L
        /**
         * Milliseconds the first list waits for contacts and conferences.
         */
        const val FIRST_PAINT_GRACE_MILLIS = 150L
        /**
         * Milliseconds a typing signal lasts without a refresh.
         */
        const val TYPING_EXPIRY_MILLIS = 5_000L
        /**
         * Seconds between started typing signals sent for one chat.
         */
        const val TYPING_THROTTLE_SECONDS = 2L

        /** Unread chats first, then newest activity, then by title. */
        val LIST_ORDER: Comparator<ChatSummary> =
            compareByDescending<ChatSummary> { it.unreadCount > 0 }
                .thenByDescending { it.lastMessageSortDt ?: Long.MIN_VALUE }
                .thenBy { it.title }
    }
}
