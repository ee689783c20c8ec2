package ru.ralrenix.feature.auth.impl.domain.repository

import kotlinx.coroutines.flow.StateFlow
import ru.ralrenix.feature.auth.api.Session
import ru.ralrenix.feature.auth.impl.domain.model.Credentials
import ru.ralrenix.feature.auth.impl.domain.model.LastIdentity

/**
 * Контракт auth-репозитория.
 */
interface AuthRepository : AutoCloseable {

    /**
     * Текущее состояние сессии.
     */
    val sessionFlow: StateFlow<Session?>

    /**
     * Выполняет вход с указанными учётными данными.
     */
    suspend fun signIn(credentials: Credentials): Result<Unit>

    /** Завершает текущую сессию. */
    suspend fun signOut()

    /**
     * Последний залогиненный аккаунт или null.
     */
    suspend fun lastIdentity(): LastIdentity?
}
