/*
 * Encrypts and decrypts with AES-GCM under one fixed key, running each call on the given
 * dispatcher. Encryption lets the Cipher choose the IV and puts it in front of the output.
 * Decryption splits that IV off again and checks the tag. Each call builds its own Cipher, so
 * calls share no mutable state.
 */
package ru.ralrenix.system.storage.internal.crypto

import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * AES/GCM/NoPadding с форматом `[iv(12B)] [ciphertext||tag]`.
 *
 * `GCMParameterSpec(128, iv)` — тэг 16B, IV — 12B.
 *
 * IV при шифровании генерирует сам `javax.crypto.Cipher` (`cipher.iv`)
 * после `init(ENCRYPT_MODE, key)`.
 */
internal class AesGcmCipherAndroid(
    private val key: SecretKey,
    private val dispatcher: CoroutineDispatcher,
) : AesGcmCipher {

    override suspend fun encrypt(plaintext: ByteArray): ByteArray = withContext(dispatcher) {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.ENCRYPT_MODE, key)
        // После init(ENCRYPT_MODE) Cipher сам выбирает свежий IV.
        val iv = cipher.iv
        val ciphertextAndTag = cipher.doFinal(plaintext)
        // Blob layout: IV first, then ciphertext with tag. For example, 5 plaintext bytes give 12
        // + 5 + 16 = 33 bytes.
        ByteArray(iv.size + ciphertextAndTag.size).also {
            iv.copyInto(it, 0)
            ciphertextAndTag.copyInto(it, iv.size)
        }
    }

    override suspend fun decrypt(ciphertext: ByteArray): ByteArray = withContext(dispatcher) {
        // IllegalArgumentException is thrown when the blob holds the IV and nothing after it.
        require(ciphertext.size > IV_SIZE_BYTES) { "ciphertext shorter than IV" }
        val iv = ciphertext.copyOfRange(0, IV_SIZE_BYTES)
        val ct = ciphertext.copyOfRange(IV_SIZE_BYTES, ciphertext.size)
        val cipher = Cipher.getInstance(TRANSFORMATION).apply {
            // The IV and tag length must match what encrypt produced, or doFinal rejects the tag.
            init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_SIZE_BITS, iv))
        }
        cipher.doFinal(ct)
    }

    private companion object {
        const val TRANSFORMATION = "AES/GCM/NoPadding"
        const val IV_SIZE_BYTES = 12
        const val TAG_SIZE_BITS = 128
    }
}
