/*
 * Keeps two persistent Boolean marks that feed CallReadinessRule: whether notifications were
 * already asked about and whether the lock-screen explanation was shown. Both come from one
 * persistent storage factory under separate keys. Reads treat a missing value as false, and marks
 * write true.
 */
package ru.ralrenix.app.shared.call

import kotlinx.serialization.builtins.serializer
import ru.ralrenix.system.storage.Storage
import ru.ralrenix.system.storage.StorageFactoryProvider
import ru.ralrenix.system.storage.StorageType

/**
 * Отметки о том, какие объяснения готовности к звонкам уже были показаны.
 * Хранятся в постоянном хранилище.
 */
class CallReadinessStore(storageFactoryProvider: StorageFactoryProvider) {
    private val factory: Storage.Factory = storageFactoryProvider.getStorageFactory(StorageType.PERSISTENT)

    private val notificationsAsked: Storage<Boolean> =
        factory.createStorage(
            key = "call_readiness_notifications_asked",
            serializer = Boolean.serializer(),
        )

    private val lockScreenExplained: Storage<Boolean> =
        factory.createStorage(
            key = "call_readiness_lock_screen_explained",
            serializer = Boolean.serializer(),
        )

    /**
     * An unwritten key gives null from getOrNull, which is not equal to true, so a fresh install
     * reads false.
     */
    suspend fun notificationsAsked(): Boolean = notificationsAsked.getOrNull() == true

    /**
     * This only ever writes true, and this class has no reset, so once set the notifications step
     * stays suppressed.
     */
    suspend fun markNotificationsAsked() {
        notificationsAsked.update(true)
    }

    suspend fun lockScreenExplained(): Boolean = lockScreenExplained.getOrNull() == true

    suspend fun markLockScreenExplained() {
        lockScreenExplained.update(true)
    }
}
