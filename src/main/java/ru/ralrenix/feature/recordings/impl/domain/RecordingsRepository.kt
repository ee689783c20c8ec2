/*
 * Loads every recording, reporting success or failure through a Result.
 */
package ru.ralrenix.feature.recordings.impl.domain

import ru.ralrenix.feature.recordings.impl.domain.model.Recording

interface RecordingsRepository {
    suspend fun recordings(): Result<List<Recording>>
}
