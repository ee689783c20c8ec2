/*
 * Conference participant data sent through CallSystemSession.updateParticipants.
 */
package ru.ralrenix.media.callsystem.api

/**
 * Участник конференции.
 */
data class CallSystemParticipant(
    val id: Long,
    val name: String,
    val isActive: Boolean,
) {
    companion object {
        /**
         * Index 4 gives id 14, the second listed name (4 % 3 = 1), and isActive true because 4 is
         * even.
         */
        fun fake(index: Int = 0): CallSystemParticipant = CallSystemParticipant(
            id = index + 10L,
            name = listOf("Алексей П.", "Мария И.", "Сергей К.")[index % 3],
            isActive = index % 2 == 0
        )
    }
}
