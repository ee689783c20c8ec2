package ru.ralrenix.feature.auth.impl.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.ralrenix.core.network.NetworkStatus
import ru.ralrenix.core.protocol.ProtocolError
import ru.ralrenix.feature.auth.impl.data.AuthFailedException
import ru.ralrenix.feature.auth.impl.domain.usecase.LastIdentityUseCase
import ru.ralrenix.feature.auth.impl.domain.usecase.SignInUseCase

/**
 * Login-экран. MVI: [state] — единственный источник правды UI,
 * [onIntent] — вход из UI, [actions] — одноразовые события (навигация).
 *
 * Запомненный вход: по открытию экрана сервер/логин предзаполняются
 * последним выполненным входом — пароль не хранится, вводится. Сервер
 * подставляется, только если в форме пусто или стоит сервер по умолчанию.
 */
class AuthViewModel(
    private val signIn: SignInUseCase,
    private val lastIdentity: LastIdentityUseCase,
    private val network: NetworkStatus = NetworkStatus.AlwaysOn,
) : ViewModel() {

    private val mutableState: MutableStateFlow<AuthState> = MutableStateFlow(AuthState())
    val state: StateFlow<AuthState> = mutableState.asStateFlow()

    /**
     * With no replay or buffer, an action emitted while nothing collects is dropped, so
     * NavigateToMain is lost if the UI is not subscribed at that moment.
     */
    private val mutableActions: MutableSharedFlow<AuthAction> = MutableSharedFlow()
    val actions: SharedFlow<AuthAction> = mutableActions.asSharedFlow()

    init {
        // Снятие ошибки «недоступен» сразу по возврату сети: ошибка уезжает
        // без ожидания нового действия пользователя. Первая эмиссия не
        // считается переходом.
        viewModelScope.launch {
            network.available
                .drop(1)
                .filter { it }
                .collect {
                    // Only an Unreachable error is cleared here; any other error stays until the
                    // user acts.
                    mutableState.update { state ->
                        if (state.errorSource?.kind == AuthErrorKind.Unreachable) {
                            state.withoutError()
                        } else {
                            state
                        }
                    }
                }
        }

        viewModelScope.launch {
            // Without a remembered sign-in nothing is prefilled.
            val remembered = lastIdentity() ?: return@launch
            // Input typed before this completes is kept: the server is replaced only when blank or
            // equal to the default, the login only when blank.
            mutableState.update { state ->
                state.copy(
                    server = state.server.takeIf { it != AuthState.DEFAULT_SERVER_URL && !it.isBlank() }
                        ?: remembered.server,
                    login = state.login.takeIf { !it.isBlank() } ?: remembered.login,
                )
            }
        }
    }

    fun onIntent(intent: AuthIntent) {
        when (intent) {
            is AuthIntent.ServerChanged -> mutableState.update {
                // Editing clears only the message; errorCode and isCertificateError stay until a
                // new failure or withoutError.
                it.copy(server = intent.value, errorMessage = null)
            }
            is AuthIntent.LoginChanged -> mutableState.update {
                it.copy(login = intent.value, errorMessage = null)
            }
            is AuthIntent.PasswordChanged -> mutableState.update {
                it.copy(password = intent.value, errorMessage = null)
            }
            AuthIntent.SubmitClicked -> submit()
            AuthIntent.ErrorDismissed -> mutableState.update {
                it.copy(errorMessage = null)
            }
        }
    }

    private fun submit() {
        // Sign-in uses the values captured at click time, even if fields change while the request
        // runs.
        val current = mutableState.value
        if (!current.canSubmit) return
        mutableState.update { it.copy(isSubmitting = true, errorMessage = null) }
        viewModelScope.launch {
            val result = signIn(current.server, current.login, current.password)
            result.onSuccess {
                mutableActions.emit(AuthAction.NavigateToMain)
            }
            result.onFailure { cause ->
                mutableState.update {
                    // Each failure resets all three fields: errorCode is null unless the cause is
                    // AuthFailedException, and isCertificateError is false for other causes.
                    it.copy(
                        errorMessage = cause.message ?: "Sign-in failed",
                        errorCode = (cause as? AuthFailedException)?.resultCode,
                        // Недоверенный сертификат отмечается отдельным флагом.
                        isCertificateError = cause is ProtocolError.CertificateNotTrusted,
                    )
                }
            }
            // Runs after either branch, so the submitting flag is cleared on success and on
            // failure.
            mutableState.update { it.copy(isSubmitting = false) }
        }
    }

    private fun AuthState.withoutError(): AuthState =
        copy(errorMessage = null, errorCode = null, isCertificateError = false)
}
