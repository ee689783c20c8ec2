package ru.ralrenix.system.files

/**
 * A keyed byte store; the platform actual chooses where the bytes live.
 */
interface FileCache {

    /** The cached bytes for [key], or `null` when not cached or unreadable. */
    suspend fun read(key: String): ByteArray?

    /** Caches [bytes] under [key]. */
    suspend fun write(key: String, bytes: ByteArray)
}
