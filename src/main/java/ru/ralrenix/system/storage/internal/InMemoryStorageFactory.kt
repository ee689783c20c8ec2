/*
 * Creates a new in-memory storage on every call, seeded only with the default; calls with the same
 * key never share a value.
 */
package ru.ralrenix.system.storage.internal

import kotlinx.serialization.KSerializer

import ru.ralrenix.system.storage.Storage

/** Фабрика in-memory storage-ов ([StorageType.IN_MEMORY]). Ключ/версия/secure игнорируются. */
class InMemoryStorageFactory : Storage.Factory {

    override fun <T> createStorage(
        key: String,
        defaultValue: T?,
        version: Int,
        secure: Boolean,
        serializer: KSerializer<T>,
    ): Storage<T> = InMemoryStorage(defaultValue)
}
