/*
 * Reads the last signed-in account from the repository, or null if it has none.
 */
package ru.ralrenix.feature.auth.impl.domain.usecase

import ru.ralrenix.feature.auth.impl.domain.model.LastIdentity
import ru.ralrenix.feature.auth.impl.domain.repository.AuthRepository

/**
 * Возвращает последний залогиненный аккаунт из репозитория.
 */
class LastIdentityUseCase(
    private val authRepository: AuthRepository,
) {

    /**
     * Nothing is cached, so each call queries the repository again.
     */
    suspend operator fun invoke(): LastIdentity? = authRepository.lastIdentity()
}
