/*
 * Implements the public sign-out contract by asking the repository to end the current session.
 */
package ru.ralrenix.feature.auth.impl.domain.usecase

import ru.ralrenix.feature.auth.api.SignOutUseCase
import ru.ralrenix.feature.auth.impl.domain.repository.AuthRepository

/**
 * Завершает сессию через репозиторий.
 */
class SignOutUseCaseImpl(
    private val authRepository: AuthRepository,
) : SignOutUseCase {

    override suspend operator fun invoke() {
        // Suspends until the repository finishes signing out.
        authRepository.signOut()
    }
}
