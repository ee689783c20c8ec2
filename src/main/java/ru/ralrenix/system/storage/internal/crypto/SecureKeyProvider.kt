package ru.ralrenix.system.storage.internal.crypto

/**
 * Возвращает [AesGcmCipher], связанный с записью в хранилище ключей.
 */
// INTERNAL: платформенный SPI secure-ключа. Потребитель получает уже готовый
// [AesGcmCipher] через [cipherFor].
internal interface SecureKeyProvider {

    /**
     * Возвращает [AesGcmCipher], завязанный на [alias] —
     * идентификатор записи в хранилище ключей.
     */
    suspend fun cipherFor(alias: String): AesGcmCipher

    /**
     * Стирает ключ с указанным [alias] из хранилища ключей.
     */
    suspend fun deleteKey(alias: String)
}
