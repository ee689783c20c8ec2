package ru.ralrenix.system.storage.internal

import ru.ralrenix.system.storage.Storage
import ru.ralrenix.system.storage.StorageFactoryProvider
import ru.ralrenix.system.storage.StorageType

/**
 * Реализация [StorageFactoryProvider] по умолчанию: держит две фабрики
 * (in-memory и persistent) и отдаёт нужную по [StorageType].
 */
class DefaultStorageFactoryProvider(
    private val inMemory: Storage.Factory,
    private val persistent: Storage.Factory,
) : StorageFactoryProvider {

    /**
     * There is no else branch, so this when only compiles while every StorageType is mapped. A new
     * type fails the build until it is handled here.
     */
    override fun getStorageFactory(storageType: StorageType): Storage.Factory = when (storageType) {
        StorageType.IN_MEMORY -> inMemory
        StorageType.PERSISTENT -> persistent
    }
}
