package ru.ralrenix.system.storage.internal.crypto

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/**
 * [AesGcmCipher]-обёртка, которая инстанцирует нижерасположенный шифратор лениво.
 *
 * [LazyAesGcmCipher] делегирует [encrypt]/[decrypt] на нижерасположенный
 * шифратор, но лазит в [SecureKeyProvider.cipherFor] ровно один раз,
 * при первом реальном вызове.
 */
// MUTEX GUARDED: лениво инициализируемый AEAD-шифратор. Mutex защищает первый
// `cipherFor` от гонки между двумя конкурентными вызовами — иначе
// `cipherFor` отработал бы дважды.
internal class LazyAesGcmCipher(
    private val keyProvider: SecureKeyProvider,
    private val alias: String,
) : AesGcmCipher {

    // MUTEX GUARDED: блокируем инициализацию шифратора.
    private val initLock: Mutex = Mutex()

    // @Volatile — быстрый путь чтения без блокировки (double-checked locking).
    @Volatile
    private var delegate: AesGcmCipher? = null

    override suspend fun encrypt(plaintext: ByteArray): ByteArray = resolved().encrypt(plaintext)

    override suspend fun decrypt(ciphertext: ByteArray): ByteArray = resolved().decrypt(ciphertext)

    /**
     * Fast path: once delegate is set, calls read it without taking the lock.
     */
    private suspend fun resolved(): AesGcmCipher = delegate
        ?: initLock.withLock {
            // Re-check under the lock, so a coroutine that waited reuses the cipher set by the
            // first one. If cipherFor throws, delegate stays null and the next call retries.
            delegate ?: keyProvider.cipherFor(alias).also { delegate = it }
        }
}
