/*
 * Stores one typed value as a byte blob under a single preferences entry in the file for this key
 * and version. Both data and getOrNull pass the raw entry through decodeOrDefault, so an absent
 * entry yields defaultValue. Both update and clear edit only that entry.
 */
package ru.ralrenix.system.storage.internal

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.byteArrayPreferencesKey
import androidx.datastore.preferences.core.edit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.withContext
import ru.ralrenix.system.storage.Storage
import ru.ralrenix.system.storage.internal.codec.ValueCodec

/**
 * DataStore Preferences-backed [Storage]. Один файл на (key, version) с одним
 * blob-полем; версионирование через имя файла — при bump версии старый файл
 * удаляется вместе с данными через [clearOtherVersions].
 */
internal class DataStoreStorage<T>(
    key: String,
    version: Int,
    private val defaultValue: T?,
    private val codec: ValueCodec<T>,
    private val provider: DataStoreProvider,
    private val dispatcher: CoroutineDispatcher,
) : Storage<T> {

    /**
     * For key "cfg" and version 2 this is "cfg_v2.preferences_pb", the one file clearOtherVersions
     * keeps.
     */
    private val fileName: String = fileNameFor(key, version)
    /**
     * Prefix "cfg_v" matches the file of every version of the key.
     */
    private val versionedPrefix: String = versionedPrefixFor(key)

    private val store: DataStore<Preferences> by lazy { provider.getOrCreate(fileName) }

    internal val blobKey: Preferences.Key<ByteArray> = byteArrayPreferencesKey(BLOB_KEY)

    /**
     * Every emission of the store is decoded again, with decoding moved onto dispatcher.
     */
    override val data: Flow<T?> = store.data
        .map { prefs -> decodeOrDefault(prefs[blobKey]) }
        .flowOn(dispatcher)

    override suspend fun getOrNull(): T? = withContext(dispatcher) {
        decodeOrDefault(store.data.first()[blobKey])
    }

    override suspend fun update(value: T) {
        // Encoding runs before the edit, so a codec failure leaves the stored blob unchanged.
        val bytes = codec.encode(value)
        store.edit { prefs -> prefs[blobKey] = bytes }
    }

    override suspend fun clear() {
        // Later reads then return defaultValue, not necessarily null.
        store.edit { prefs -> prefs.remove(blobKey) }
    }

    override suspend fun clearOtherVersions() = withContext(dispatcher) {
        provider.deleteFilesMatching(prefix = versionedPrefix, except = fileName)
    }

    internal suspend fun decodeOrDefault(bytes: ByteArray?): T? =
        if (bytes == null) defaultValue else codec.decode(bytes)

    private companion object {
        const val BLOB_KEY = "value"
    }
}
