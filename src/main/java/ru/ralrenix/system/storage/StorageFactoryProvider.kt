package ru.ralrenix.system.storage

/**
 * Callers pick data lifetime by StorageType and get one matching factory.
 */
public interface StorageFactoryProvider {

    /**
     * Возвращает фабрику хранилищ для указанного типа.
     *
     * @param storageType тип хранилища
     * @return фабрика для создания [Storage]
     */
    public fun getStorageFactory(storageType: StorageType): Storage.Factory
}
