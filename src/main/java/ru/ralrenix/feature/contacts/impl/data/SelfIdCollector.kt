package ru.ralrenix.feature.contacts.impl.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

import ru.ralrenix.core.common.Log

// На новый self-id: сброс ожидания снапшота и авто-добавленных, presence — в «неизвестно», затем запросы контактов и групп.
internal class SelfIdCollector(
    private val coordinator: ContactsSyncCoordinator,
    private val scope: CoroutineScope,
) : FlowCollector<Long> {
    override suspend fun emit(id: Long) {
        // Id 0 returns early, so the previous user's state, including the awaited snapshot and
        // auto-added set, stays as it was.
        if (id == 0L) return
        coordinator.awaitingSnapshotUntil = 0L
        coordinator.currentSelfId = id
        coordinator.autoAdded.clear()
        // A failure here is only logged, so the contact and group requests below still run.
        runCatching { coordinator.local.markPresenceUnknown(id) }.onFailure { Log.e("Contacts", "could not forget presence", it) }
        // Контакты запрашиваются заново только при пустом списке; ошибка проверки считается «не пуст».
        if (runCatching { coordinator.local.isEmpty(id) }.getOrDefault(false)) coordinator.requestContacts(id)
        coordinator.requestGroups()
    }
}
