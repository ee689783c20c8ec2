/*
 * Signs in by wrapping server, login and password in Credentials and returning the repository's
 * Result unchanged.
 */
package ru.ralrenix.feature.auth.impl.domain.usecase

import ru.ralrenix.feature.auth.impl.domain.model.Credentials
import ru.ralrenix.feature.auth.impl.domain.repository.AuthRepository

/**
 * Вход в аккаунт.
 */
class SignInUseCase(private val authRepository: AuthRepository) {

    /**
     * The inputs are passed on as given, with no trimming or validation.
     */
    suspend operator fun invoke(server: String, login: String, password: String): Result<Unit> {
        val credentials = Credentials(
            server = server,
            login = login,
            password = password,
        )
        return authRepository.signIn(credentials)
    }
}
