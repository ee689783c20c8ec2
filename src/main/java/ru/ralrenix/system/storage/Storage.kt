package ru.ralrenix.system.storage

import kotlinx.coroutines.flow.Flow
import kotlinx.serialization.KSerializer

/**
 * Универсальное key-value хранилище с поддержкой сериализации и версий.
 *
 * Позволяет сохранять, читать и управлять типизированными значениями
 * с автоматической сериализацией через [KSerializer].
 *
 * Пример использования:
 * ```kotlin
 * val storage = factory.createStorage<UserSettings>("user_settings", serializer = UserSettings.serializer())
 * storage.update { it?.copy(theme = Theme.DARK) }
 * val settings = storage.getOrNull()
 * ```
 *
 * ### Управление версиями данных
 *
 * При изменении структуры данных увеличивайте `version` и вызывайте [clearOtherVersions]
 * для очистки старых версий:
 * ```kotlin
 * val storage = factory.createStorage<NewSettings>("settings", version = 2, serializer = NewSettings.serializer())
 * storage.clearOtherVersions() // Удалит данные версии 1
 * ```
 *
 * @param T Тип данных для хранения
 * @see Storage.Factory
 * @see StorageType
 */
public interface Storage<T> {

    /**
     * Поток данных хранилища.
     */
    public val data: Flow<T?>

    /**
     * Сохраняет [value] в хранилище.
     *
     * @param value новое значение
     */
    public suspend fun update(value: T)

    /**
     * Читает данные из хранилища.
     *
     * @return актуальное значение или `null` если значения нет
     */
    public suspend fun getOrNull(): T?

    /**
     * Удаляет все данные сохранённые под этим ключом.
     */
    public suspend fun clear()

    /**
     * Удаляет данные сохранённые под другими версиями.
     */
    public suspend fun clearOtherVersions()

    /**
     * Фабрика для создания экземпляров [Storage].
     */
    public interface Factory {

        /**
         * Создаёт экземпляр хранилища.
         *
         * @param key уникальный ключ для идентификации хранилища
         * @param defaultValue значение по умолчанию
         * @param version версия сериализации для миграции данных (начинается с 1)
         * @param secure при создании security storage данные шифруются
         * @param serializer сериализатор для преобразования типа в байты
         */
        public fun <T> createStorage(
            key: String,
            defaultValue: T? = null,
            version: Int = 1,
            secure: Boolean = false,
            serializer: KSerializer<T>,
        ): Storage<T>
    }
}
