/*
 * Registers, through Koin, the conference list data source backed by the protocol client.
 */
package ru.ralrenix.feature.conference.info.network.di

import org.koin.dsl.module
import ru.ralrenix.feature.conference.info.api.datasource.ConferenceListDataSource
import ru.ralrenix.feature.conference.info.network.ConferenceListDataSourceImpl
import ru.ralrenix.core.protocol.ProtocolClient

val conferenceInfoNetworkModule = module {
    // single keeps one shared instance; get fails when resolved if no ProtocolClient definition is
    // loaded.
    single<ConferenceListDataSource> { ConferenceListDataSourceImpl(get<ProtocolClient>()) }
}
