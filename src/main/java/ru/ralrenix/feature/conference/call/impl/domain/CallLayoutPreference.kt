/*
 * Keeps the call layout in persistent storage and exposes it both as a flow and as an eagerly
 * collected state. Reads fall back to CallLayout.DEFAULT on null or on error. Writes run
 * asynchronously on the class's own IO scope, which close cancels.
 */
package ru.ralrenix.feature.conference.call.impl.domain

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ru.ralrenix.core.common.DispatcherProvider
import ru.ralrenix.feature.conference.call.impl.domain.model.CallLayout
import ru.ralrenix.system.storage.StorageFactoryProvider
import ru.ralrenix.system.storage.StorageType

/** Кэш последней выбранной участником раскладки. Живёт дольше процесса. */
internal class CallLayoutPreference(
    storageFactoryProvider: StorageFactoryProvider,
    dispatchers: DispatcherProvider,
) : AutoCloseable {

    /**
     * SupervisorJob keeps one failed save from cancelling the scope, and with it the eager
     * collection behind known.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.io)
    private val storage = storageFactoryProvider
        .getStorageFactory(StorageType.PERSISTENT)
        .createStorage(
            key = KEY,
            defaultValue = CallLayout.DEFAULT,
            version = 1,
            secure = false,
            serializer = CallLayout.serializer(),
        )

    /**
     * A null value and a read error both become DEFAULT. After an error the flow emits DEFAULT
     * once and then completes.
     */
    val layout: Flow<CallLayout> = storage.data
        .map { it ?: CallLayout.DEFAULT }
        .catch { emit(CallLayout.DEFAULT) }

    /** Последнее прочитанное значение; null, пока хранилище ещё не ответило. */
    val known: StateFlow<CallLayout?> = layout.stateIn(scope, SharingStarted.Eagerly, null)

    /**
     * Returns before the write finishes, and once close has cancelled the scope the launched write
     * never runs.
     */
    fun save(layout: CallLayout) {
        scope.launch { storage.update(layout) }
    }

    override fun close() {
        scope.cancel()
    }

    private companion object {
        const val KEY = "feature.conference.call.layout"
    }
}
