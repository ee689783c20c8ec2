/*
 * Keeps the user's theme choice in persistent, non-secure storage and exposes it as a hot
 * StateFlow. Reads come from storage.data: a null value becomes System, and a read error emits
 * System once before the flow ends. The flow is shared eagerly on the IO scope. Writes launch
 * updates on that same scope without waiting for them.
 */
package ru.ralrenix.feature.profile.impl.data

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ru.ralrenix.core.common.DispatcherProvider
import ru.ralrenix.feature.profile.api.ThemeMode
import ru.ralrenix.feature.profile.api.ThemePreference
import ru.ralrenix.system.storage.Storage
import ru.ralrenix.system.storage.StorageFactoryProvider
import ru.ralrenix.system.storage.StorageType

/**
 * mode shows System until storage first emits.
 */
internal class StoredThemePreference(
    storageFactoryProvider: StorageFactoryProvider,
    dispatchers: DispatcherProvider,
) : ThemePreference {

    private companion object {
        const val KEY = "feature.profile.theme"
    }

    /**
     * SupervisorJob stops a failed update from cancelling the scope, which would also stop the
     * eagerly shared mode flow.
     */
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.io)

    private val storage: Storage<ThemeMode> = storageFactoryProvider
        .getStorageFactory(StorageType.PERSISTENT)
        .createStorage<ThemeMode>(
            key = KEY,
            defaultValue = ThemeMode.System,
            version = 1,
            secure = false,
            serializer = ThemeMode.serializer(),
        )

    // Falls back to the system theme when nothing is stored or reading fails.
    override val mode: StateFlow<ThemeMode> = storage.data
        .map { it ?: ThemeMode.System }
        .catch { emit(ThemeMode.System) }
        .stateIn(scope, SharingStarted.Eagerly, ThemeMode.System)

    /**
     * Returns before the write completes, so mode changes only after storage emits the new value.
     */
    override fun select(mode: ThemeMode) {
        scope.launch { storage.update(mode) }
    }
}
