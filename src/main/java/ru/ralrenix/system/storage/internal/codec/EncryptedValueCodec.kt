package ru.ralrenix.system.storage.internal.codec

import ru.ralrenix.system.storage.internal.crypto.AesGcmCipher

/**
 * Шифрующий декоратор [ValueCodec]: кодирует значение делегатом и шифрует результат [cipher];
 * при чтении — расшифровывает байты и декодирует их делегатом.
 */
internal class EncryptedValueCodec<T>(
    private val delegate: ValueCodec<T>,
    private val cipher: AesGcmCipher,
) : ValueCodec<T> {

    /**
     * The value is serialized first and the resulting bytes are encrypted. decode runs the steps
     * in reverse, decrypting before the delegate parses.
     */
    override suspend fun encode(value: T): ByteArray = cipher.encrypt(delegate.encode(value))

    override suspend fun decode(bytes: ByteArray): T = delegate.decode(cipher.decrypt(bytes))
}
