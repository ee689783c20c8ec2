package ru.ralrenix.feature.conference.info.api.model

// Участник конференции; fake() — демо-участники для превью и тестов.
data class Member(
    val id: Long,
    val name: String,
    val login: String,
    val avatar: String?,
    val grants: Long,
    val hasCamera: Boolean,
    val hasMicrophone: Boolean,
    val hasDemonstration: Boolean,
    val order: Int,
) {
    companion object {
        /**
         * Names repeat every three indices, so fake(4) gets the second name. A negative index
         * gives a negative remainder and throws, so index must be at least zero.
         */
        private val FAKE_NAMES = listOf("Алексей П.", "Мария И.", "Сергей К.")

        /** Синтетический участник: камера у чётных индексов, микрофон у всех, без демонстрации. */
        fun fake(index: Int = 0) = Member(
            id = 10L + index,
            name = FAKE_NAMES[index % FAKE_NAMES.size],
            login = "user.$index@example.com",
            avatar = null,
            grants = 0L,
            hasCamera = index % 2 == 0,
            hasMicrophone = true,
            hasDemonstration = false,
            order = index,
        )
    }
}
