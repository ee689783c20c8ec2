package ru.ralrenix.system.database

import android.content.Context
import org.koin.core.context.GlobalContext

/**
 * The application's database file: `getDatabasePath(name)` of the application
 * context taken from Koin.
 */
internal fun databasePath(name: String): String {
    // Needs Koin started with a Context registered; otherwise this call throws.
    val context = GlobalContext.get().get<Context>()
    return context.getDatabasePath(name).absolutePath
}
