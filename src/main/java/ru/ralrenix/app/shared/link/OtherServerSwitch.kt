package ru.ralrenix.app.shared.link

import ru.ralrenix.feature.auth.api.SignOutUseCase

/**
 * Смена сервера по ссылке на митинг.
 */
class OtherServerSwitch(
    private val pending: PendingMeetingLink,
    private val signOut: SignOutUseCase,
) {
    /** Согласились: выйти из аккаунта текущего сервера. */
    suspend fun signInThere() {
        signOut()
    }

    /** Отказались: ссылка отработана. */
    fun decline() = pending.taken()
}
