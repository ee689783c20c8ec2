package ru.ralrenix.feature.auth.impl.domain

/**
 * Обменивает refresh-токен на новые токены.
 */
interface TokenRefresher {
    /**
     * Requires a non-null refresh token, though the returned RefreshedTokens may carry a null one.
     * Null when the server refuses the refresh.
     */
    suspend fun refresh(server: String, refreshToken: String): RefreshedTokens?
}
