/*
 * Holds one value in a MutableStateFlow seeded with the default: reads return it, update replaces
 * it, clear puts the default back, and data streams each change.
 */
package ru.ralrenix.system.storage.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import ru.ralrenix.system.storage.Storage

/**
 * In-memory [Storage] поверх `MutableStateFlow`. Без ключа/версионирования/кодеков — storage
 * эфемерный на время сессии; `clearOtherVersions` — no-op.
 */
internal class InMemoryStorage<T>(defaultValue: T?) : Storage<T> {

    private val state = MutableStateFlow(defaultValue)
    private val defaultValue = defaultValue

    override val data: Flow<T?> = state.asStateFlow()

    override suspend fun getOrNull(): T? = state.value

    override suspend fun update(value: T) {
        // StateFlow skips equal values, so writing a value equal to the current one emits nothing
        // to data.
        state.value = value
    }

    override suspend fun clear() {
        state.value = defaultValue
    }

    override suspend fun clearOtherVersions() = Unit
}
