package ru.ralrenix.system.storage.internal

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.PreferenceDataStoreFactory
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStoreFile
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope

internal class DataStoreProviderAndroid(
    private val context: Context,
    private val scope: CoroutineScope,
) : DataStoreProvider {
    /**
     * One cached DataStore per file name, because DataStore throws when two active instances use
     * the same file.
     */
    private val stores = ConcurrentHashMap<String, DataStore<Preferences>>()

    override fun getOrCreate(fileName: String): DataStore<Preferences> =
        stores.getOrPut(fileName) {
            PreferenceDataStoreFactory.create(
                scope = scope,
                produceFile = { context.preferencesDataStoreFile(stripExtension(fileName)) },
            )
        }

    /**
     * Listing and deleting are blocking file I/O on the caller's thread, and delete results are
     * not checked.
     */
    override fun deleteFilesMatching(prefix: String, except: String) {
        // Any name resolves into the DataStore directory; only its parent is needed.
        val sample = context.preferencesDataStoreFile("any")
        // With no parent directory there is nothing to delete.
        val dir = sample.parentFile ?: return
        dir.listFiles()?.forEach { file ->
            val name = file.name
            // Keeps the current version's file, and another key's file that only starts with the
            // prefix: for this key's versions, the prefix is followed by the version number alone.
            val version = name.removePrefix(prefix).substringBefore('.')
            if (name.startsWith(prefix) && name != except && version.all { it.isDigit() }) {
                file.delete()
            }
        }
    }

    private fun stripExtension(fileName: String): String {
        val suffix = ".preferences_pb"
        // preferencesDataStoreFile appends this extension itself, so keeping it would double it.
        return if (fileName.endsWith(suffix)) fileName.removeSuffix(suffix) else fileName
    }
}
