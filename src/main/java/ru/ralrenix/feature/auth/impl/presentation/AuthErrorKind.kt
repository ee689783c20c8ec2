package ru.ralrenix.feature.auth.impl.presentation

/**
 * Typed classification of an [AuthErrorSource]. Drives the localized
 * message (via [rememberAuthErrorText]) and whether the error belongs to a field.
 */
enum class AuthErrorKind {
    /**
     * Only InvalidCredentials and AccountNotFound count as field errors; every other kind,
     * including Rejected, is treated as global.
     */
    InvalidCredentials,
    AccountNotFound,
    UpdateRequired,
    ServerFull,
    InternalServerError,
    Banned,
    Rejected,
    /** TLS certificate verification failed. */
    Certificate,
    /** Cannot reach the server at all. */
    Unreachable,
    ;

    /** True for the credential problems that belong to a field, not a global dialog. */
    val isFieldError: Boolean
        get() = this == InvalidCredentials || this == AccountNotFound
}
