package ru.ralrenix.app.shared

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import ru.ralrenix.core.ui.navigation.NavigationRoute
import ru.ralrenix.core.ui.navigation.Navigator
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.feature.auth.api.FeatureAuthRoute
import ru.ralrenix.feature.auth.api.Session
import ru.ralrenix.feature.main.api.FeatureMainRoute
import ru.ralrenix.feature.main.api.MainTab

/**
 * Определяет стартовый экран приложения.
 *
 * Следит за AuthStateChangesUseCase: при каждой смене наличия сессии
 * сбрасывает Navigator на экран авторизации или на главный экран, а при
 * первом таком событии переводит [state] из [AppState.Loading] в
 * [AppState.Ready].
 */
class AppViewModel(
    private val navigator: Navigator,
    private val authStateChanges: AuthStateChangesUseCase,
) : ViewModel() {
    /**
     * Stays Loading until authStateChanges emits for the first time; if it never emits, state
     * never leaves Loading.
     */
    private val _state = MutableStateFlow<AppState>(AppState.Loading)
    val state: StateFlow<AppState> = _state.asStateFlow()

    init {
        // Collection lives in viewModelScope and is cancelled when the ViewModel is cleared.
        viewModelScope.launch {
            // Реагируем только на смену наличия сессии (null ↔ non-null),
            // а не на каждую новую сессию.
            authStateChanges()
                .distinctUntilChanged { old: Session?, new: Session? -> (old == null) == (new == null) }
                .collect { session ->
                    val startRoute: NavigationRoute =
                        if (session == null) FeatureAuthRoute
                        else FeatureMainRoute(MainTab.Chats)
                    // resetTo runs before Ready is set, so the navigator already holds the start
                    // route when observers see Ready.
                    navigator.resetTo(startRoute)
                    // Only the first session change publishes Ready. Later changes keep the first
                    // initialRoute and act solely through navigator.resetTo.
                    if (_state.value !is AppState.Ready) {
                        _state.value = AppState.Ready(startRoute)
                    }
                }
        }
    }
}
