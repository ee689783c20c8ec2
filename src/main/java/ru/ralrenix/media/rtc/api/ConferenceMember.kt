package ru.ralrenix.media.rtc.api

/**
 * Участник конференции на экране: имя плюс состояние его медиа.
 *
 * - [id] clientId участника.
 * - [name] ник участника.
 * - [isSelf] своя плитка.
 */
data class ConferenceMember(
    val id: Long,
    val name: String,
    val hasCamera: Boolean,
    val hasMicrophone: Boolean,
    val isSelf: Boolean,
) {
    companion object {
        /**
         * Indices must be non-negative: -1 % 3 is -1 and throws. Example: index 4 gives id 104,
         * the second name, a camera, and not self.
         */
        private val FAKE_NAMES = listOf("Алексей П.", "Мария И.", "Сергей К.")

        /**
         * Выдуманный участник для показа плиток без настоящего звонка.
         *
         * [index] выбирает имя по кругу; при чётном есть камера, [index] 0 — своя плитка.
         */
        fun fake(index: Int = 0): ConferenceMember = ConferenceMember(
            id = 100L + index,
            name = FAKE_NAMES[index % FAKE_NAMES.size],
            hasCamera = index % 2 == 0,
            hasMicrophone = true,
            isSelf = index == 0,
        )
    }
}
