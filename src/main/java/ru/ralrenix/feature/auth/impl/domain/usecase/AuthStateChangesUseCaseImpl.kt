/*
 * Passes the repository's session StateFlow through, unchanged, as the public auth-state stream.
 */
package ru.ralrenix.feature.auth.impl.domain.usecase

import kotlinx.coroutines.flow.StateFlow
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.feature.auth.api.Session
import ru.ralrenix.feature.auth.impl.domain.repository.AuthRepository

/**
 * Отдаёт поток состояния сессии из репозитория.
 */
class AuthStateChangesUseCaseImpl(
    private val authRepository: AuthRepository,
) : AuthStateChangesUseCase {

    /**
     * Because this is a StateFlow, each collector first receives the current session, which may be
     * null.
     */
    override operator fun invoke(): StateFlow<Session?> = authRepository.sessionFlow
}
