package ru.ralrenix.system.files

import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import ru.ralrenix.core.common.Log

/**
 * A [FileCache] holding one file per entry in a single directory. Keys are made
 * file-name safe; anything unreadable or unwritable is logged and degrades to
 * "no cache entry" rather than an error.
 */
internal class DirectoryFileCache(private val directory: File) : FileCache {
    override suspend fun read(key: String): ByteArray? = withContext(Dispatchers.IO) {
        // A key such as "user/42.png" maps to the file "user_42.png"; only the last 120 characters
        // are kept.
        val file = File(directory, safe(key))
        // A missing file is a plain miss and is not logged.
        if (!file.exists()) return@withContext null
        runCatching { file.readBytes() }
            .onFailure { Log.e(TAG, "a cached file could not be read", it) }
            .getOrNull()
    }

    override suspend fun write(key: String, bytes: ByteArray) {
        withContext(Dispatchers.IO) {
            runCatching {
                // Runs on every write, so a deleted directory is created again.
                directory.mkdirs()
                // Written to a temporary file first, then renamed into place.
                val temporary = File(directory, "${safe(key)}.part")
                temporary.writeBytes(bytes)
                // read looks up the final name, not the .part file, so a write still in progress
                // is not returned.
                temporary.renameTo(File(directory, safe(key)))
            }.onFailure { Log.e(TAG, "a file could not be cached", it) }
        }
    }

    /** Maps a key to a flat file name of at most [MAX_NAME] characters. */
    private fun safe(key: String): String = key
        .map { if (it.isLetterOrDigit() || it == '-' || it == '.') it else '_' }
        .joinToString("")
        .takeLast(MAX_NAME)

    private companion object {
        const val TAG = "Files"
        const val MAX_NAME = 120
    }
}
