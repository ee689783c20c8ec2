/*
 * Builds a formatter that turns an AuthErrorSource into a localized message. All nine error
 * strings are resolved during composition, then a lambda keyed on them is remembered. Callers get
 * a stable function that is rebuilt only when a resolved string changes. The lambda picks a string
 * by source.kind.
 */
package ru.ralrenix.feature.auth.impl.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import org.jetbrains.compose.resources.stringResource
import ralrenix.feature.auth.impl.generated.resources.Res
import ralrenix.feature.auth.impl.generated.resources.auth_error_account_not_found
import ralrenix.feature.auth.impl.generated.resources.auth_error_banned
import ralrenix.feature.auth.impl.generated.resources.auth_error_certificate
import ralrenix.feature.auth.impl.generated.resources.auth_error_internal
import ralrenix.feature.auth.impl.generated.resources.auth_error_invalid_credentials
import ralrenix.feature.auth.impl.generated.resources.auth_error_rejected
import ralrenix.feature.auth.impl.generated.resources.auth_error_server_full
import ralrenix.feature.auth.impl.generated.resources.auth_error_unreachable
import ralrenix.feature.auth.impl.generated.resources.auth_error_update_required

/**
 * Localized message for an [AuthErrorSource], keyed off its [AuthErrorKind].
 */
@Composable
internal fun rememberAuthErrorText(): (AuthErrorSource) -> String {
    // The returned lambda is not @Composable and cannot call stringResource, so every message is
    // resolved up front here.
    val invalidCredentials = stringResource(Res.string.auth_error_invalid_credentials)
    val updateRequired = stringResource(Res.string.auth_error_update_required)
    val serverFull = stringResource(Res.string.auth_error_server_full)
    val internal = stringResource(Res.string.auth_error_internal)
    val banned = stringResource(Res.string.auth_error_banned)
    val accountNotFound = stringResource(Res.string.auth_error_account_not_found)
    val rejected = stringResource(Res.string.auth_error_rejected)
    val certificate = stringResource(Res.string.auth_error_certificate)
    val unreachable = stringResource(Res.string.auth_error_unreachable)
    // The keys list all nine strings; leaving one out would let the cached lambda keep returning a
    // stale message for that kind.
    return remember(
        invalidCredentials, updateRequired, serverFull, internal, banned,
        accountNotFound, rejected, certificate, unreachable,
    ) {
        { source: AuthErrorSource ->
            when (source.kind) {
                // The when has no else branch, so adding an AuthErrorKind entry fails compilation
                // until a message is mapped here.
                AuthErrorKind.InvalidCredentials -> invalidCredentials
                AuthErrorKind.AccountNotFound -> accountNotFound
                AuthErrorKind.UpdateRequired -> updateRequired
                AuthErrorKind.ServerFull -> serverFull
                AuthErrorKind.InternalServerError -> internal
                AuthErrorKind.Banned -> banned
                // Any unrecognised rejection status maps to the same plain message.
                AuthErrorKind.Rejected -> rejected
                // The certificate check runs before the status code, so a source with
                // isCertificateError true lands here even when a code is present.
                AuthErrorKind.Certificate -> certificate
                // Reached when code is null and there is no certificate error, for example
                // AuthErrorSource.fake(1).
                AuthErrorKind.Unreachable -> unreachable
            }
        }
    }
}
