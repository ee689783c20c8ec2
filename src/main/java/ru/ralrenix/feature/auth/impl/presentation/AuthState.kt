/*
 * Models the sign-in form and its submission status, and derives an error description and whether
 * submitting is allowed.
 */
package ru.ralrenix.feature.auth.impl.presentation

data class AuthState(
    val server: String = DEFAULT_SERVER_URL,
    val login: String = "",
    val password: String = "",
    val isSubmitting: Boolean = false,
    val errorMessage: String? = null,
    val errorCode: Int? = null,
    val isCertificateError: Boolean = false,
) {
    /**
     * This is null whenever errorMessage is null, even if the error code or the certificate flag
     * is set.
     */
    val errorSource: AuthErrorSource?
        get() = errorMessage?.let { AuthErrorSource(code = errorCode, isCertificateError = isCertificateError) }

    /**
     * The password only needs to be non-empty, so a whitespace-only password passes, while a blank
     * server or login blocks submission.
     */
    val canSubmit: Boolean
        get() = !isSubmitting && server.isNotBlank() && login.isNotBlank() && password.isNotEmpty()

    companion object {
        const val DEFAULT_SERVER_URL: String = "wss://join.conference.example"

        // Index 0 leaves the password empty, index 2 adds an error, and indices 1, 4 and 7 are
        // submitting.
        fun fake(index: Int = 0): AuthState = AuthState(
            server = DEFAULT_SERVER_URL,
            login = "user$index@conference.example",
            password = if (index == 0) "" else "secret-$index",
            isSubmitting = index % 3 == 1,
            errorMessage = if (index == 2) "Invalid credentials" else null,
            errorCode = if (index == 2) 2 else null,
            isCertificateError = false,
        )
    }
}
