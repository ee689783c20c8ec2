package ru.ralrenix.feature.contacts.impl.data

import kotlin.Pair
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.buffer
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

import ru.ralrenix.feature.contacts.api.model.ContactFrame

// Для каждого нового id — фреймы сервера в паре с этим id; при id 0 — пустой поток.
internal fun ContactsSyncCoordinator.transform(latestId: Flow<Long>): Flow<Pair<Long, ContactFrame>> = latestId.flatMapLatest { id ->
    if (id == 0L) emptyFlow() else remote.frames.buffer(Channel.UNLIMITED).map { id to it }
}
