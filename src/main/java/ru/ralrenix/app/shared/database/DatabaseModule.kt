/*
 * Registers a Koin module that builds one shared Room database and serves its DAOs as singletons.
 * Koin creates the database when AppDatabase or any DAO is first requested. It uses the bundled
 * SQLite driver, a file location from databasePath, and the provider's IO dispatcher for queries,
 * and applies the five listed migrations when upgrading an older schema.
 */
package ru.ralrenix.app.shared.database

import androidx.room3.Room
import androidx.sqlite.driver.bundled.BundledSQLiteDriver
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.ralrenix.core.common.DispatcherProvider
import ru.ralrenix.feature.chats.database.ChatsDao
import ru.ralrenix.feature.conference.info.database.CallHistoryDao
import ru.ralrenix.feature.contacts.database.ContactsDao
import ru.ralrenix.system.database.databasePath

private const val DATABASE_NAME = "ralrenix.db"

val appDatabaseModule: Module = module {
    single<AppDatabase> {
        val dispatchers = get<DispatcherProvider>()
        Room.databaseBuilder<AppDatabase>(
            name = databasePath(DATABASE_NAME),
            factory = { AppDatabase_Impl() },
        )
            .setDriver(BundledSQLiteDriver())
            // Queries run on the IO dispatcher.
            .setQueryCoroutineContext(dispatchers.io)
            .addMigrations(
                MIGRATION_1_2,
                MIGRATION_2_3,
                MIGRATION_3_4,
                MIGRATION_4_5,
                MIGRATION_5_6,
            )
            .build()
    }
    // Each DAO comes from the same AppDatabase singleton, so all three share one database
    // instance.
    single<CallHistoryDao> { get<AppDatabase>().callHistoryDao() }
    single<ChatsDao> { get<AppDatabase>().chatsDao() }
    single<ContactsDao> { get<AppDatabase>().contactsDao() }
}
