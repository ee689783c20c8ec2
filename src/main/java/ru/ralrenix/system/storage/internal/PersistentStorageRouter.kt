package ru.ralrenix.system.storage.internal

import kotlinx.serialization.KSerializer

import ru.ralrenix.system.storage.Storage

/**
 * [Storage.Factory] для persistent-слоя, маршрутизирующая по флагу `secure`:
 * `secure = false` → [plain]; `secure = true` → [secure].
 */
class PersistentStorageRouter(
    private val plain: Storage.Factory,
    private val secure: Storage.Factory,
) : Storage.Factory {

    /**
     * this.secure is the factory property, while the bare secure is the parameter shadowing it.
     * The flag is still passed on to the chosen factory.
     */
    override fun <T> createStorage(
        key: String,
        defaultValue: T?,
        version: Int,
        secure: Boolean,
        serializer: KSerializer<T>,
    ): Storage<T> = (if (secure) this.secure else plain)
        .createStorage(key, defaultValue, version, secure, serializer)
}
