/*
 * Stores each incoming pair of self id and contact frame through the coordinator's apply, one at a
 * time in arrival order.
 */
package ru.ralrenix.feature.contacts.impl.data

import kotlin.Pair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

import ru.ralrenix.core.common.Log
import ru.ralrenix.feature.contacts.api.model.ContactFrame

// Сохраняет каждый фрейм; ошибка сохранения только логируется.
internal class ContactFrameCollector(
    private val scope: CoroutineScope,
    private val coordinator: ContactsSyncCoordinator,
) : FlowCollector<Pair<Long, ContactFrame>> {
    override suspend fun emit(value: Pair<Long, ContactFrame>) {
        val (selfId, frame) = value
        // Catching the failure lets collection continue with the next frame instead of ending the
        // upstream flow.
        runCatching { coordinator.apply(selfId, frame) }.onFailure { Log.e("Contacts", "could not store a contact frame", it) }
    }
}
