/*
 * A picker contact record, with a factory that builds sample contacts from an index.
 */
package ru.ralrenix.feature.contacts.impl.presentation.picker

/**
 * Запись контакта для пикера.
 */
data class PickedContact(
    val id: Long,
    val name: String,
) {
    companion object {
        fun fake(index: Int = 0): PickedContact {
            // The id is the index plus 2; for example, index 3 gives id 5 and the name used for
            // every nonzero index.
            return PickedContact(
                id = index + 2L,
                name = if (index == 0) "Мария Иванова" else "Борис Тестов",
            )
        }
    }
}
