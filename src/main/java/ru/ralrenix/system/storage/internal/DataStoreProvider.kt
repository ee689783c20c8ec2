package ru.ralrenix.system.storage.internal

import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences

/**
 * Кеширует [DataStore]-инстансы по имени файла и удаляет старые версионированные файлы,
 * когда бампается версия.
 *
 * Platform-specific реализация (Android: `PreferenceDataStoreFactory.create(produceFile)`,
 * по файлу на имя).
 */
internal interface DataStoreProvider {
    /**
     * Takes the full file name with its extension; the returned DataStore reads and writes that
     * file.
     */
    fun getOrCreate(fileName: String): DataStore<Preferences>

    /**
     * Удаляет файлы, чьё имя — [prefix] и номер версии, кроме [except].
     */
    fun deleteFilesMatching(prefix: String, except: String)
}
