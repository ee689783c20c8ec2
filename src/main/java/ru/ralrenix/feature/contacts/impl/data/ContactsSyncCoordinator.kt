package ru.ralrenix.feature.contacts.impl.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withTimeoutOrNull
import ru.ralrenix.core.common.DispatcherProvider
import ru.ralrenix.core.common.Log
import ru.ralrenix.core.network.ConnectionState
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.feature.contacts.api.ContactsAutoAdd
import ru.ralrenix.feature.contacts.api.datasource.ContactsDataSource
import ru.ralrenix.feature.contacts.api.datasource.ContactsLocalDataSource
import ru.ralrenix.feature.contacts.api.datasource.ContactsRemoteDataSource
import ru.ralrenix.feature.contacts.api.model.Contact
import ru.ralrenix.feature.contacts.api.model.ContactFrame
import ru.ralrenix.feature.contacts.api.model.ContactGroup
import ru.ralrenix.feature.contacts.api.model.ContactPresence
import ru.ralrenix.feature.contacts.api.model.PrivateGroupResult
import kotlin.time.Clock

internal typealias AccountId = Long

internal class ContactsSyncCoordinator(
    internal val remote: ContactsRemoteDataSource,
    internal val local: ContactsLocalDataSource,
    authStateChanges: AuthStateChangesUseCase,
    connectionState: Flow<ConnectionState>,
    dispatchers: DispatcherProvider,
    private val presenceWindowMillis: Long = PRESENCE_WINDOW_MILLIS,
    private val unknownRefreshDelayMillis: Long = UNKNOWN_REFRESH_DELAY_MILLIS,
    private val snapshotWindowMillis: Long = SNAPSHOT_WINDOW_MILLIS,
    private val now: () -> Long = { Clock.System.now().toEpochMilliseconds() },
) : ContactsDataSource, ContactsAutoAdd, PrivateGroupCreator, AutoCloseable {

    // SupervisorJob keeps one failed collector from cancelling the others.
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.default)

    /** The account the contact list and groups are bound to; null when there is none. */
    private val accountIds: Flow<AccountId?> =
        authStateChanges().map { session -> session?.userId }.distinctUntilChanged()

    /** The same account as [accountIds], 0 when there is none. */
    private val selfIds: Flow<AccountId> = UserIdFlow(authStateChanges()).distinctUntilChanged()

    // Until the local store emits, collectors see an empty list.
    override val contacts: Flow<List<Contact>> = local.contacts.stateIn(
        scope, SharingStarted.WhileSubscribed(CACHE_IDLE_MILLIS), emptyList(),
    )

    override val groups: Flow<List<ContactGroup>> = local.groups.stateIn(
        scope, SharingStarted.WhileSubscribed(CACHE_IDLE_MILLIS), emptyList(),
    )

    // Online-status deliveries coalesced inside a short window so a burst is stored in one
    // write, not one write per contact.
    internal val presenceQueue = Channel<Pair<AccountId, ContactPresence>>(Channel.UNLIMITED)

    // The signed-in account; 0 when there is none.
    @Volatile internal var currentSelfId: AccountId = 0L

    // Not every reply carries the whole list, so a reply is only trusted as a snapshot
    // while we are waiting for one. 0 = not waiting. See [isSnapshot].
    @Volatile internal var awaitingSnapshotUntil: Long = 0L

    // When presence names an id the local list does not contain, the list is stale and is
    // fetched again, at most once per [unknownRefreshDelayMillis]. See [refreshForUnknown].
    @Volatile private var lastUnknownRefreshAt: Long = 0L

    // Private chats whose author is reconciled just once per session, so a failing add is
    // not retried in a tight loop.
    internal val autoAdded = mutableSetOf<AccountId>()

    init {
        // A fresh account starts empty: nothing carries over from one user to the next.
        scope.launch {
            accountIds.collect { id ->
                currentSelfId = id ?: 0L
                // On sign-out the set is cleared here; a new account clears it in [SelfIdCollector].
                if (id == null) autoAdded.clear()
            }
        }
        // Signing in asks for the lists; see [SelfIdCollector].
        scope.launch { selfIds.collect(SelfIdCollector(this@ContactsSyncCoordinator, this)) }
        // Contact-list frames are applied to the account that was signed in when they arrived;
        // switching accounts cancels the previous account's subscription (see [transform]).
        scope.launch { transform(selfIds).collect(ContactFrameCollector(this, this@ContactsSyncCoordinator)) }
        // Presence is queued and stored in batches; see [drainPresence].
        scope.launch {
            selfIds.transformLatest { id -> PresenceSwitch(this@ContactsSyncCoordinator)(this, id) }
                .collect(PresenceQueueCollector(this@ContactsSyncCoordinator))
        }
        scope.launch { drainPresence() }
        // The relay rejects commands while not connected, so the lists are asked for once it is.
        scope.launch {
            connectionState.collect { s ->
                val selfId = currentSelfId
                // This fires on every Connected emission; signing in while already connected is
                // handled by [SelfIdCollector].
                if (s == ConnectionState.Connected && selfId > 0L) {
                    requestContacts(selfId)
                    requestGroups()
                }
            }
        }
        scope.launch { ConnectionStateWatcher(connectionState, this@ContactsSyncCoordinator).watch() }
        // Group lists are stored for the account that was signed in when they arrived.
        scope.launch {
            selfIds.transformLatest { id -> GroupSwitch(this@ContactsSyncCoordinator)(this, id) }
                .collect(GroupStoreCollector(this, this@ContactsSyncCoordinator))
        }
    }

    override suspend fun avatar(contactId: AccountId): ByteArray? = local.avatar(contactId)

    suspend fun refresh(selfId: AccountId) = requestContacts(selfId)

    override suspend fun ensurePrivateContact(contactId: AccountId) {
        val selfId = currentSelfId
        // A chat with yourself has no author worth adding.
        if (selfId <= 0L || contactId <= 0L || contactId == selfId) return
        // add returns false when the id is already present, so concurrent or repeated calls for
        // one contact make a single attempt.
        if (!autoAdded.add(contactId)) return
        runCatching { addContact(selfId, contactId) }
            .onFailure {
                // Dropping the id on failure lets a later call for the same contact try again.
                autoAdded.remove(contactId)
                Log.e(TAG, "could not add the author of a conversation", it)
            }
    }

    override suspend fun createPrivateGroup(name: String, tag: String): PrivateGroupResult {
        val result = remote.createPrivateGroup(name, tag)
        if (result is PrivateGroupResult.Created) {
            // Ask for the contact list and the groups again so the new group is listed.
            currentSelfId.takeIf { it > 0L }?.let { requestContacts(it) }
            requestGroups()
        }
        return result
    }

    suspend fun addContact(selfId: AccountId, contactId: AccountId) {
        remote.updateContact(contactId, true)
        requestContacts(selfId)
    }

    suspend fun removeContact(selfId: AccountId, contactId: AccountId) {
        remote.updateContact(contactId, false)
        requestContacts(selfId)
    }

    internal suspend fun apply(selfId: AccountId, frame: ContactFrame) {
        val snapshot = isSnapshot(frame, selfId)
        // Closing the window stops later small frames within the same 15 s from also being taken
        // as the whole list.
        if (snapshot) awaitingSnapshotUntil = 0L
        // A reply that is neither a snapshot nor carries a contact has no list to apply,
        // and it must not be read as "the list is now empty".
        if (frame.contacts.isNotEmpty() || snapshot) local.applyContacts(selfId, frame.contacts, removeMissing = snapshot)
        // Deletions are applied whether or not the frame held contacts or was a snapshot.
        local.deleteContacts(selfId, frame.deletedIds)
    }

    /**
     * Whether [frame] is the whole contact list rather than one item in a stream of
     * updates.
     *
     * A frame naming at least [SNAPSHOT_MEMBERS] members always is. Below that count it is
     * only while we are waiting for an answer to our request, and then only if it names no
     * members or holds nothing but our own entry.
     */
    private fun isSnapshot(frame: ContactFrame, selfId: AccountId): Boolean {
        // With SNAPSHOT_MEMBERS = 2, a frame naming two or more members is a snapshot even when no
        // request is pending.
        if (frame.memberCount >= SNAPSHOT_MEMBERS) return true
        // Outside the request window, small frames are always treated as updates.
        if (now() >= awaitingSnapshotUntil) return false
        if (frame.memberCount == 0) return true
        // A single entry that is our own counts as the whole list.
        val onlyContact = frame.contacts.singleOrNull()
        return onlyContact != null && onlyContact.id == selfId
    }

    // Coalesce presence bursts so a flurry of deliveries is one store transaction,
    // not one per contact.
    private suspend fun drainPresence() {
        while (scope.isActive) {
            val received = presenceQueue.receive()
            val batch = mutableListOf(received)
            // The window is timed from the first delivery: with 200 ms, everything queued within
            // 200 ms of it joins the batch, and the timeout ends the inner receive loop.
            withTimeoutOrNull(presenceWindowMillis) { DrainPresenceLambda(batch, this@ContactsSyncCoordinator)(this) }
            // A batch spanning a session switch must not be written to the wrong account.
            val id = batch.last().first
            // Only entries for the account of the newest delivery are stored, and associateBy
            // keeps the last status per contact id. A non-empty returned list triggers a refresh;
            // a failed write yields an empty list, so it triggers none.
            runCatching { local.applyPresence(id, batch.filter { it.first == id }.map { it.second }.associateBy { it.id }.values.toList()) }
                .onFailure { Log.e(TAG, "could not store presence", it) }
                .getOrElse { emptyList() }
                .takeIf { it.isNotEmpty() }?.let { refreshForUnknown(id) }
        }
    }

    /** Performs a refresh unless one was done recently; see [lastUnknownRefreshAt]. */
    private suspend fun refreshForUnknown(selfId: AccountId) {
        val now = now()
        val last = lastUnknownRefreshAt
        // Zero means no refresh has happened yet, so the first one always proceeds. With a 30_000
        // ms spacing, a refresh at 10_000 blocks others until 40_000.
        if (last != 0L && now - last < unknownRefreshDelayMillis) return
        lastUnknownRefreshAt = now
        requestContacts(selfId)
    }

    internal suspend fun requestGroups() {
        runCatching { remote.requestGroups() }
            .onFailure { Log.e(TAG, "could not ask for the groups", it) }
    }

    internal suspend fun requestContacts(selfId: AccountId) {
        // Open the window before asking, so a reply that arrives while the request is still
        // in flight is not dropped as unsolicited.
        awaitingSnapshotUntil = now() + snapshotWindowMillis
        runCatching { remote.requestContacts(local.avatarHashes(selfId)) }
            .onFailure {
                // A failed request expects no answer, so the window closes at once.
                awaitingSnapshotUntil = 0L
                Log.e(TAG, "could not ask for the contact list", it)
            }
    }

    // Cancelling the scope stops every collector and the presence drain; nothing restarts them.
    override fun close() = scope.cancel()

    private companion object {
        const val TAG = "Contacts"

        /** How long the shared lists stay subscribed after the last collector leaves. */
        const val CACHE_IDLE_MILLIS = 60_000L

        /** Presence is coalesced over this window so a burst is applied as one write. */
        const val PRESENCE_WINDOW_MILLIS = 200L

        /** A frame naming at least this many members is the full contact list; see [isSnapshot]. */
        const val SNAPSHOT_MEMBERS = 2

        /** How long after asking for the contact list a reply still counts as its answer. */
        const val SNAPSHOT_WINDOW_MILLIS = 15_000L

        /** Minimum spacing between refreshes caused by presence for contacts missing from the local list. */
        const val UNKNOWN_REFRESH_DELAY_MILLIS = 30_000L
    }
}
