package ru.ralrenix.system.storage

/**
 * Secure storage is a createStorage flag, not a separate type.
 */
public enum class StorageType {
    /**
     * Хранилище в памяти.
     *
     * Данные хранятся только во время работы приложения.
     */
    IN_MEMORY,

    /**
     * Постоянное хранилище.
     *
     * Данные сохраняются между запусками приложения.
     */
    PERSISTENT
}
