/*
 * Registers one shared Koin instance of the contacts remote data source, built from the injected
 * ProtocolClient.
 */
package ru.ralrenix.feature.contacts.network.di

import org.koin.dsl.module

import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.feature.contacts.api.datasource.ContactsRemoteDataSource
import ru.ralrenix.feature.contacts.network.ContactsRemoteDataSourceImpl

val contactsNetworkModule = module {
    // Resolvable only as ContactsRemoteDataSource, not as the Impl type.
    single<ContactsRemoteDataSource> {
        ContactsRemoteDataSourceImpl(
            protocolClient = get<ProtocolClient>()
        )
    }
}
