/*
 * Keeps the contact tree's expansion state per account in persistent storage, as one map from user
 * id to ContactTreeExpansion. The current user id is tracked eagerly from auth state changes, with
 * 0 meaning no user. Reads combine the stored map with that id, so the emitted expansion switches
 * when the account changes. Writes run on the internal IO scope and change only one account's
 * entry.
 */
package ru.ralrenix.feature.contacts.impl.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ru.ralrenix.core.common.DispatcherProvider
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.feature.contacts.api.ContactsPreferences
import ru.ralrenix.system.storage.Storage
import ru.ralrenix.system.storage.StorageFactoryProvider
import ru.ralrenix.system.storage.StorageType

/**
 * [ContactsPreferences] over the shared [Storage] layer, keyed per account.
 * [close] cancels the internal scope.
 */
class ContactsExpansionStore(
    storageFactoryProvider: StorageFactoryProvider,
    authStateChanges: AuthStateChangesUseCase,
    dispatchers: DispatcherProvider,
) : ContactsPreferences, AutoCloseable {

    /**
     * SupervisorJob keeps one failed write from cancelling later ones; close cancels this scope
     * along with any pending writes.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.io)

    private val storage = storageFactoryProvider.getStorageFactory(StorageType.PERSISTENT)
        .createStorage(
            key = KEY,
            defaultValue = ContactsExpansionByAccount(),
            version = 2,
            serializer = ContactsExpansionByAccount.serializer(),
        )

    /**
     * Started eagerly so save can read the id synchronously; until auth emits, the value is NOBODY
     * and saves are dropped.
     */
    private val selfId: StateFlow<Long> = authStateChanges()
        .map { it?.userId ?: NOBODY }
        .stateIn(scope, SharingStarted.Eagerly, NOBODY)

    /**
     * A missing account entry and a storage error both yield a default ContactTreeExpansion; after
     * catch emits, the flow completes.
     */
    val expansion: Flow<ContactTreeExpansion> =
        combine(storage.data, selfId) { stored, id ->
            stored?.byAccount?.get(id) ?: ContactTreeExpansion()
        }.catch { emit(ContactTreeExpansion()) }

    fun save(expansion: ContactTreeExpansion) {
        val id = selfId.value
        if (id == NOBODY) return
        scope.launch {
            val current = storage.getOrNull() ?: ContactsExpansionByAccount()
            // Adding a pair to the map replaces any earlier entry for that id, so saving twice for
            // user 7 leaves one entry.
            current.copy(byAccount = current.byAccount + (id to expansion))
                ?.let { storage.update(it) }
                ?: storage.clear()
        }
    }

    /**
     * Works on the passed id rather than the current user, so another account's entry can be
     * removed.
     */
    override suspend fun clear(selfId: Long) {
        val stored = storage.getOrNull()
        stored?.copy(byAccount = stored.byAccount - selfId)?.let { storage.update(it) }
            ?: storage.clear()
    }

    override fun close() {
        scope.cancel()
    }

    private companion object {
        const val KEY = "feature.contacts.tree.expansion"
        const val NOBODY = 0L
    }
}
