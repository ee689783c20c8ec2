package ru.ralrenix.system.storage.internal.codec

/** Кодек значения storage: значение ⇄ байты хранения. */
interface ValueCodec<T> {

    /**
     * decode must accept exactly the bytes that encode produces.
     */
    suspend fun encode(value: T): ByteArray

    suspend fun decode(bytes: ByteArray): T
}
