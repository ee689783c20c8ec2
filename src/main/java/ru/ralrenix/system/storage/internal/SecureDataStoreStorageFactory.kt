package ru.ralrenix.system.storage.internal

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json

import ru.ralrenix.core.common.DispatcherProvider
import ru.ralrenix.system.storage.Storage
import ru.ralrenix.system.storage.internal.codec.EncryptedValueCodec
import ru.ralrenix.system.storage.internal.codec.PlainValueCodec
import ru.ralrenix.system.storage.internal.crypto.LazyAesGcmCipher
import ru.ralrenix.system.storage.internal.crypto.SecureKeyProvider

/**
 * Фабрика шифрованных [Storage] поверх [DataStoreProvider]: значение сериализуется в JSON и
 * шифруется AES-GCM ([LazyAesGcmCipher]) через [EncryptedValueCodec].
 *
 * - [provider] — источник DataStore-ов;
 * - [keyProvider] — источник ключей шифрования.
 */
internal class SecureDataStoreStorageFactory(
    private val provider: DataStoreProvider,
    private val keyProvider: SecureKeyProvider,
    private val dispatcher: CoroutineDispatcher = DispatcherProvider.Default.io,
    private val json: Json = defaultStorageJson,
) : Storage.Factory {

    /**
     * Each storage gets its own cipher, bound to a key alias derived from key and version. For
     * example, key "token" with version 2 gives "vg.storage.token.v2". Because of this, bumping
     * the version asks the key provider for a different alias than the one older data was written
     * with.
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
        codec = EncryptedValueCodec(
            delegate = PlainValueCodec(serializer, json),
            cipher = LazyAesGcmCipher(keyProvider, aliasFor(key, version)),
        ),
        provider = provider,
        dispatcher = dispatcher,
    )

    /** Стабильный per-(key, version) alias ключа: версия входит — отдельный ключ на версию. */
    private fun aliasFor(key: String, version: Int): String = "vg.storage.$key.v$version"
}
