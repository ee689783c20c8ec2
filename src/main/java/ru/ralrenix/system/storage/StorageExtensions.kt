package ru.ralrenix.system.storage

/**
 * Обновляет данные в хранилище с помощью suspension функции изменения.
 *
 * Читает текущее значение, передаёт его в [block] и сохраняет результат.
 * Если результат `null`, данные в хранилище удаляются.
 *
 * @param T тип данных
 * @param block suspension функция преобразования данных
 */
public suspend inline fun <T> Storage<T>.update(crossinline block: suspend (T?) -> T?) {
    val oldValue = getOrNull()
    val newValue = block(oldValue)
    // A null result clears the stored value instead of being saved through update.
    if (newValue == null) clear()
    else update(newValue)
}
