package ru.ralrenix.system.files

import android.content.Context
import java.io.File
import org.koin.core.context.GlobalContext

/**
 * A [FileCache] in the subdirectory [name] of the application's cache directory.
 */
internal fun fileCache(name: String): FileCache {
    // Throws unless Koin was started with a Context in its root scope.
    val context = GlobalContext.get().get<Context>()
    return DirectoryFileCache(File(context.cacheDir, name))
}
