package ru.ralrenix.feature.auth.api

import kotlinx.coroutines.flow.StateFlow

/** Наблюдение смены состояния авторизации (сессия появилась / исчезла); для реактивной навигации. */
interface AuthStateChangesUseCase {
    /**
     * Null means signed out; new collectors receive the current state immediately.
     */
    operator fun invoke(): StateFlow<Session?>
}
