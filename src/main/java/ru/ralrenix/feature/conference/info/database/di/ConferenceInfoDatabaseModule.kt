/*
 * Registers a Koin module binding CallHistoryDataSource to one shared CallHistoryDataSourceImpl,
 * built from an injected DAO and a flow of the current user id.
 */
package ru.ralrenix.feature.conference.info.database.di

import kotlinx.coroutines.flow.map
import org.koin.dsl.module
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.feature.conference.info.api.datasource.CallHistoryDataSource
import ru.ralrenix.feature.conference.info.database.CallHistoryDao
import ru.ralrenix.feature.conference.info.database.CallHistoryDataSourceImpl

val conferenceInfoDatabaseModule = module {
    single<CallHistoryDataSource> {
        // selfId turns each auth state from the use case into its userId, so it emits null
        // whenever the state is null.
        CallHistoryDataSourceImpl(
            dao = get(),
            selfId = get<AuthStateChangesUseCase>()().map { it?.userId },
        )
    }
}
