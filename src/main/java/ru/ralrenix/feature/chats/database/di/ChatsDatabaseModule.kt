/*
 * Registers a Koin singleton that builds the chats local data source from the DAO and a stream of
 * the current user id.
 */
package ru.ralrenix.feature.chats.database.di

import kotlinx.coroutines.flow.map
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.feature.chats.api.datasource.ChatsLocalDataSource
import ru.ralrenix.feature.chats.database.ChatsDao
import ru.ralrenix.feature.chats.database.ChatsLocalDataSourceImpl

val chatsDatabaseModule: Module = module {
    single<ChatsLocalDataSource> {
        val auth = get<AuthStateChangesUseCase>()
        // The auth use case is invoked once here, and a null auth state maps to a null user id.
        ChatsLocalDataSourceImpl(
            get<ChatsDao>(), auth().map { it?.userId },
        )
    }
}
