package ru.ralrenix.feature.recordings.impl.data

import kotlinx.coroutines.flow.first
import kotlinx.serialization.json.Json

import ru.ralrenix.core.common.Log
import ru.ralrenix.core.network.HttpRequester
import ru.ralrenix.core.network.httpOriginOf
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.feature.auth.api.Session
import ru.ralrenix.feature.recordings.impl.data.dto.RecordingDto
import ru.ralrenix.feature.recordings.impl.data.dto.RecordingsResponseDto
import ru.ralrenix.feature.recordings.impl.domain.RecordingsRepository
import ru.ralrenix.feature.recordings.impl.domain.model.Recording
import ru.ralrenix.feature.recordings.impl.domain.model.RecordingFile

/**
 * Reads the recordings archive from the signed-in server.
 */
internal class RecordingsRepositoryImpl(
    private val http: HttpRequester,
    private val authState: AuthStateChangesUseCase,
) : RecordingsRepository {

    /**
     * Unknown fields in the server's answer are ignored, so extra keys do not fail decoding.
     */
    private val json: Json = Json { ignoreUnknownKeys = true }

    override suspend fun recordings(): Result<List<Recording>> {
        // Only the current auth state is taken; a null session fails before any request is made.
        val session = authState().first()
            ?: return Result.failure(IllegalStateException("not signed in"))

        val raw = runCatching {
            http.getJson(httpOriginOf(session.server) + ARCHIVE_PATH, session.accessToken)
        }.getOrElse { t ->
            Log.e(TAG, "archive unreachable", t)
            return Result.failure(t)
        }
        // Any status other than 200, including other 2xx codes, counts as a failure.
        if (raw.status != HTTP_OK) {
            Log.e(TAG, "archive refused with HTTP ${raw.status}")
            return Result.failure(IllegalStateException("HTTP ${raw.status}"))
        }

        val parsed = runCatching {
            json.decodeFromString(RecordingsResponseDto.serializer(), raw.body)
        }.getOrElse { t ->
            Log.e(TAG, "archive answer not understood", t)
            return Result.failure(t)
        }
        // ok == false is a refusal: fail with the server's reason.
        if (parsed.ok == false) {
            return Result.failure(IllegalStateException(parsed.error ?: ""))
        }

        val recordings = parsed.recordings.mapNotNull { it.toDomain(session) }
        // Newest conferences first.
        return Result.success(recordings.sortedByDescending { it.startedAtMs })
    }

    /**
     * The id falls back to jobId when id is null or blank. When both are unusable, the entry maps
     * to null.
     */
    private fun RecordingDto.toDomain(session: Session): Recording? {
        // Recordings without any usable id are skipped.
        val id = id?.takeIf { it.isNotBlank() }
            ?: jobId?.takeIf { it.isNotBlank() }
            ?: return null

        val files = this.files.mapNotNull { file ->
            val url = file.url?.takeIf { it.isNotBlank() } ?: return@mapNotNull null
            // The name is the last path segment, so "a/b/c.mp4" becomes "c.mp4". A url starting
            // with "http" is kept as is; a relative "files/x" becomes the server origin plus
            // "/files/x".
            RecordingFile(
                name = (file.path ?: "").substringAfterLast('/'),
                url = if (url.startsWith("http")) url else httpOriginOf(session.server) + url.ensureLeadingSlash(),
                sizeBytes = file.size ?: 0L,
                contentType = file.contentType ?: "",
            )
        }

        return Recording(
            id = id,
            roomTag = (this.conferenceTag ?: ""),
            status = status ?: "",
            startedAtMs = startedAtMs ?: 0L,
            durationMs = durationMs ?: 0L,
            files = files,
        )
    }

    private fun String.ensureLeadingSlash(): String = if (startsWith("/")) this else "/$this"

    private companion object {
        const val TAG: String = "Recordings"

        /** The list endpoint, relative to the server root. */
        const val ARCHIVE_PATH: String = "/api/v1.0/recordings"

        const val HTTP_OK: Int = 200
    }
}
