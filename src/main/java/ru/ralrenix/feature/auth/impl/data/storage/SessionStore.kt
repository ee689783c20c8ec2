/*
 * Keeps authentication state in persistent storage under separate keys: a generated per-install
 * instance identifier, the current session, and the last server and login pair. Saving a session
 * also rewrites that pair, while clearing removes only the session, so the pair outlives clearing.
 * Another call empties the storage under the old credentials key.
 */
package ru.ralrenix.feature.auth.impl.data.storage

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.serializer

import kotlin.random.Random

import ru.ralrenix.system.storage.StorageFactoryProvider
import ru.ralrenix.system.storage.StorageType

internal class SessionStore(
    storageFactoryProvider: StorageFactoryProvider
) {
    private val factory = storageFactoryProvider.getStorageFactory(StorageType.PERSISTENT)

    /**
     * Идентификатор этого экземпляра приложения; хранится в [StorageType.PERSISTENT].
     */
    private val controlInstanceStorage = factory.createStorage<String>(
        KEY_CONTROL_INSTANCE,
        version = 1,
        serializer = serializer(),
    )

    /**
     * Returns the stored identifier if present and non-empty; otherwise generates one, persists it
     * and returns it, so later calls reuse that value.
     */
    suspend fun controlInstanceId(): String {
        controlInstanceStorage.getOrNull()?.takeIf { it.isNotEmpty() }?.let { return it }
        val generated = buildString {
            // Each word is a random 64-bit value printed as unsigned hex without padding, so the
            // result has 2 to 32 characters, e.g. 0x1F and 0xA0 give "1fa0".
            repeat(CONTROL_INSTANCE_WORDS) { append(Random.nextLong().toULong().toString(HEX_RADIX)) }
        }
        controlInstanceStorage.update(generated)
        return generated
    }

    /**
     * Последний `(server, login)`, сохранённый вместе с сессией — см. [StoredIdentity]. [clearAll] его не очищает.
     */
    private val identityStorage = factory.createStorage<StoredIdentity>(
        KEY_LAST_IDENTITY,
        version = 1,
        serializer = serializer(),
    )

    private val sessionStorage = factory.createStorage<StoredSession>(
        KEY_SESSION,
        version = 3,
        serializer = serializer(),
    )

    /** Поток текущей сессии. */
    val session: Flow<StoredSession?> = sessionStorage.data

    suspend fun getSession(): StoredSession? = sessionStorage.getOrNull()

    suspend fun lastIdentity(): StoredIdentity? = identityStorage.getOrNull()

    /**
     * Writes the session first, then copies its server and login into the identity entry, so the
     * identity follows the last saved session.
     */
    suspend fun saveSession(value: StoredSession) {
        sessionStorage.update(value)
        identityStorage.update(StoredIdentity(server = value.server, login = value.login))
    }

    /** Сброс сессии; [lastIdentity] при этом сохраняется. */
    suspend fun clearAll() {
        sessionStorage.clear()
    }

    /**
     * Очищает данные старого формата, хранившиеся под [KEY_LEGACY_CREDENTIALS].
     */
    suspend fun purgeLegacyCredentials() {
        // Creates a String storage on the old key only to clear it.
        factory
            .createStorage<String>(KEY_LEGACY_CREDENTIALS, version = 1, serializer = serializer())
            .clear()
    }

    private companion object {
        /** Идентификатор экземпляра — два слова в 16-ричной записи. */
        const val CONTROL_INSTANCE_WORDS = 2
        const val HEX_RADIX = 16

        const val KEY_LAST_IDENTITY = "feature.auth.last_identity"
        const val KEY_SESSION = "feature.auth.session"
        const val KEY_CONTROL_INSTANCE = "feature.auth.control_instance_id"
        const val KEY_LEGACY_CREDENTIALS = "feature.auth.credentials"
    }
}
