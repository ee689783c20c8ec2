package ru.ralrenix.feature.chats.network.di

import kotlinx.coroutines.flow.first
import org.koin.dsl.module
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.feature.chats.api.datasource.ChatsRemoteDataSource
import ru.ralrenix.feature.chats.network.ChatsRemoteDataSourceImpl

val chatsNetworkModule =
    module {
        single<ChatsRemoteDataSource> {
            val auth = get<AuthStateChangesUseCase>()
            // selfId is evaluated on each call and suspends until the first auth state arrives.
            // If that state or its userId is null, it yields 0.
            ChatsRemoteDataSourceImpl(
                protocolClient = get<ProtocolClient>(),
                selfId = { auth().first()?.userId ?: DEVICE_ID_UNAVAILABLE },
            )
        }
    }

/**
 * Value supplied when there is no current session.
 */
private const val DEVICE_ID_UNAVAILABLE = 0L
