package ru.ralrenix.system.storage.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

import ru.ralrenix.core.common.DispatcherProvider
import ru.ralrenix.system.storage.Storage
import ru.ralrenix.system.storage.internal.codec.PlainValueCodec

/**
 * Фабрика [Storage] поверх [DataStoreProvider]; значения кодируются в JSON через [PlainValueCodec].
 *
 * - [provider] — источник DataStore-ов;
 * - [dispatcher] — по умолчанию `DispatcherProvider.Default.io`; [json] — сериализация (по умолчанию
 *   `ignoreUnknownKeys` + `encodeDefaults`, см. StorageDefaults.kt).
 */
internal class DataStoreStorageFactory(
    private val provider: DataStoreProvider,
    private val dispatcher: CoroutineDispatcher = DispatcherProvider.Default.io,
    private val json: Json = defaultStorageJson,
) : Storage.Factory {

    /**
     * The secure flag is ignored, so values are always stored as plain JSON. Encrypted storage has
     * to be chosen before this factory, e.g. by PersistentStorageRouter.
     */
    override fun <T> createStorage(
        key: String,
        defaultValue: T?,
        version: Int,
        secure: Boolean,
        serializer: KSerializer<T>,
    ): Storage<T> = DataStoreStorage(
        key = key,
        version = version,
        defaultValue = defaultValue,
        codec = PlainValueCodec(serializer, json),
        provider = provider,
        dispatcher = dispatcher,
    )
}
