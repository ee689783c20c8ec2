package ru.ralrenix.feature.conference.info.network

import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.feature.conference.info.api.datasource.ConferenceListDataSource
import ru.ralrenix.feature.conference.info.api.model.Conference
import ru.ralrenix.feature.conference.info.network.command.ConferencesListFireCommand
import ru.ralrenix.feature.conference.info.network.dto.ConferenceDto
import ru.ralrenix.feature.conference.info.network.mapper.toDomain
import ru.ralrenix.feature.conference.info.network.push.ConferencesListPushCommand

internal class ConferenceListDataSourceImpl(
    private val protocolClient: ProtocolClient,
) : ConferenceListDataSource {

    // Each emission asks the active collectors to fetch the catalogue again.
    private val refreshes = MutableSharedFlow<Unit>(extraBufferCapacity = 1)

    override fun refresh() {
        // A request is dropped when no one collects or one is already buffered.
        refreshes.tryEmit(Unit)
    }

    // The catalogue is kept in a running map built from `conferences_list` pushes: entries with
    // `deleted == 0` are upserted, all others are removed, and the full current set is emitted
    // after every push. After a fetch has been requested, the next push replaces the map
    // instead of being merged into it.
    override val conferences: Flow<List<Conference>> = callbackFlow {
        // Insertion order is kept, so an upserted entry keeps its place in the emitted list.
        val byId = LinkedHashMap<Long, ConferenceDto>()
        val merge = Mutex()
        var awaitingCatalogue = true

        launch {
            protocolClient
                .subscribe(ConferencesListPushCommand)
                .collect { dtos ->
                    val snapshot = merge.withLock {
                        // The flag is set before each fire, so the next push, which is taken to be
                        // the reply, replaces the map and drops entries that are missing from it.
                        if (awaitingCatalogue) {
                            awaitingCatalogue = false
                            byId.clear()
                        }
                        for (dto in dtos) {
                            if (dto.deleted == 0) byId[dto.id] = dto else byId.remove(dto.id)
                        }
                        // A copy taken under the lock lets send run unlocked, so a slow collector
                        // does not hold up fetch requests.
                        byId.values.toList()
                    }
                    send(snapshot.map { it.toDomain() })
                }
        }

        // Once the push is subscribed, fire a fetch on every authentication.
        // A failed fire is ignored.
        launch {
            protocolClient.awaitSubscribed(ConferencesListPushCommand)
            protocolClient.authenticated.filter { it }.collect {
                // Set before the fire so that even a fast reply finds the flag raised and is not
                // merged into stale entries.
                merge.withLock { awaitingCatalogue = true }
                runCatching { protocolClient.fire(ConferencesListFireCommand()) }
            }
        }

        // Fire a fetch on every refresh request. A failed fire is ignored.
        launch {
            refreshes.collect {
                merge.withLock { awaitingCatalogue = true }
                runCatching { protocolClient.fire(ConferencesListFireCommand()) }
            }
        }

        awaitClose { }
    }
}
