package ru.ralrenix.feature.auth.impl.presentation

import ru.ralrenix.feature.auth.impl.data.dto.ConnectResponse

/**
 * Pure, UI-agnostic auth error payload.
 */
data class AuthErrorSource(
    /** Raw server status code, or null when no status was received. */
    val code: Int?,
    val isCertificateError: Boolean,
) {
    /**
     * The certificate flag is checked first, so it wins even when a status code is present; only a
     * null code means Unreachable.
     */
    val kind: AuthErrorKind get() = when {
        isCertificateError -> AuthErrorKind.Certificate
        code == null -> AuthErrorKind.Unreachable
        else -> when (code) {
            // Any unlisted status, such as 0, 1, 4 or a negative value, falls through to Rejected.
            ConnectResponse.RESULT_INVALID_CREDENTIALS -> AuthErrorKind.InvalidCredentials
            ConnectResponse.RESULT_UPDATE_REQUIRED -> AuthErrorKind.UpdateRequired
            ConnectResponse.RESULT_SERVER_FULL -> AuthErrorKind.ServerFull
            ConnectResponse.RESULT_INTERNAL_SERVER_ERROR -> AuthErrorKind.InternalServerError
            ConnectResponse.RESULT_BANNED -> AuthErrorKind.Banned
            ConnectResponse.RESULT_ACCOUNT_NOT_FOUND -> AuthErrorKind.AccountNotFound
            else -> AuthErrorKind.Rejected
        }
    }

    companion object {
        /** Deterministic mock: invalid credentials for index 0, unreachable otherwise. */
        fun fake(index: Int = 0): AuthErrorSource =
            AuthErrorSource(code = if (index == 0) 2 else null, isCertificateError = false)
    }
}
