/*
 * Hands out AES-GCM ciphers whose keys live in the Android Keystore, one key per alias. cipherFor
 * looks up the alias's key, or generates and stores one on first use, and wraps it in a cipher
 * that shares this dispatcher. deleteKey drops the entry, so the next cipherFor for that alias
 * makes a new key. All Keystore work runs on the injected dispatcher.
 */
package ru.ralrenix.system.storage.internal.crypto

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyProperties
import java.security.KeyStore
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

import ru.ralrenix.core.common.DispatcherProvider

/** [SecureKeyProvider] над Android Keystore: один AES-256 ключ на alias. */
internal class SecureKeyProviderAndroid(
    private val dispatcher: CoroutineDispatcher = DispatcherProvider.Default.io,
) : SecureKeyProvider {

    /**
     * Moves the Keystore lookup, and key generation on first use, off the caller's thread.
     */
    override suspend fun cipherFor(alias: String): AesGcmCipher = withContext(dispatcher) {
        AesGcmCipherAndroid(keyFor(alias), dispatcher)
    }

    /**
     * An absent alias is a no-op; after a deletion, data encrypted under the old key cannot be
     * decrypted with the new key that the next cipherFor generates.
     */
    override suspend fun deleteKey(alias: String): Unit = withContext(dispatcher) {
        val keyStore = keyStore()
        if (keyStore.containsAlias(alias)) keyStore.deleteEntry(alias)
    }

    // Synchronized, so two first calls for one alias can't each generate a key and the later
    // one replace the key that the first cipher encrypts with.
    @Synchronized
    private fun keyFor(alias: String): SecretKey =
        (keyStore().getKey(alias, null) as? SecretKey) ?: KeyGenerator
            .getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEY_STORE)
            .apply {
                // GCM with no padding and a 256-bit key, for both encrypt and decrypt. generateKey
                // stores the key in the Keystore under alias, so the next getKey returns it
                // instead of generating another.
                init(
                    KeyGenParameterSpec.Builder(
                        alias,
                        KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT,
                    )
                        .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                        .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                        .setKeySize(KEY_SIZE_BITS)
                        .build(),
                )
            }
            .generateKey()

    /**
     * A new KeyStore per call; load(null) must run before any lookup, and the Android Keystore
     * takes no stream or password.
     */
    private fun keyStore(): KeyStore = KeyStore.getInstance(ANDROID_KEY_STORE).apply { load(null) }

    private companion object {
        const val ANDROID_KEY_STORE = "AndroidKeyStore"
        const val KEY_SIZE_BITS = 256
    }
}
