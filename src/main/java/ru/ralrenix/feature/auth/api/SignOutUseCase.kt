package ru.ralrenix.feature.auth.api

/** Завершение сессии (logout). */
interface SignOutUseCase {
    /**
     * Suspending, so it must be called from a coroutine or another suspend function.
     */
    suspend operator fun invoke()
}
