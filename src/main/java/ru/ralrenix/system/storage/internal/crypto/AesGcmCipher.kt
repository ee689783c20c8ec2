package ru.ralrenix.system.storage.internal.crypto

/**
 * Опакный AEAD-шифратор под одним alias'ом.
 *
 * `encrypt` возвращает блоб:
 *
 * ```text
 *   [iv(12B)] [ciphertext||tag]
 * ```
 *
 * `decrypt` ожидает блоб того же формата — попытка размотать чужие байты
 * вернёт ошибку AEAD-тега.
 */
internal interface AesGcmCipher {
    /**
     * Шифрует [plaintext] в AEAD-блоб.
     *
     * @return `[iv(12B)] [ciphertext||tag]`.
     */
    public suspend fun encrypt(plaintext: ByteArray): ByteArray

    /**
     * Расшифровывает [ciphertext] из формата [encrypt].
     *
     * @return исходный plaintext.
     */
    public suspend fun decrypt(ciphertext: ByteArray): ByteArray
}
