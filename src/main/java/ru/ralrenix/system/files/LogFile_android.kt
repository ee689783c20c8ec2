/*
 * Backs LogFile with a plain file in the app's files directory, found through the global Koin
 * context, so Koin must already be started when logFile is called. One Mutex per instance
 * serializes appends and reads, which run on the IO dispatcher.
 */
package ru.ralrenix.system.files

import android.content.Context
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.koin.core.context.GlobalContext
import ru.ralrenix.core.common.LogFile

/**
 * The [LogFile] [name] in the application's files directory. Once it grows past [maxBytes]
 * only its newest half is kept.
 */
public fun logFile(name: String, maxBytes: Long): LogFile {
    val context = GlobalContext.get().get<Context>()
    return AppendedLogFile(File(context.filesDir, name), maxBytes)
}

private class AppendedLogFile(private val file: File, private val maxBytes: Long) : LogFile {
    private val lock = Mutex()

    override suspend fun append(text: String) = lock.withLock {
        withContext(Dispatchers.IO) {
            file.appendText(text)
            // Trimming keeps the last maxBytes / 2 bytes. For example, with maxBytes 1000, a file
            // that grows to 1010 bytes is rewritten as its final 500.
            if (file.length() > maxBytes) {
                val bytes = file.readBytes()
                file.writeBytes(bytes.copyOfRange(bytes.size - (maxBytes / 2).toInt(), bytes.size))
            }
        }
    }

    override suspend fun readAll(): String = lock.withLock {
        withContext(Dispatchers.IO) { if (file.exists()) file.readText() else "" }
    }
}
