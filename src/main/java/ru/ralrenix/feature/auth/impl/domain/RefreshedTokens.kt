package ru.ralrenix.feature.auth.impl.domain

/**
 * Что [TokenRefresher] возвращает после успешного refresh.
 */
data class RefreshedTokens(
    val accessToken: String,
    /** Может быть null. */
    val refreshToken: String?,
) {
    companion object {
        /**
         * The index keeps tokens distinct, e.g. fake(2) gives access-token-2 and refresh-token-2.
         */
        fun fake(index: Int = 0): RefreshedTokens = RefreshedTokens(
            accessToken = "access-token-$index",
            refreshToken = "refresh-token-$index",
        )
    }
}
