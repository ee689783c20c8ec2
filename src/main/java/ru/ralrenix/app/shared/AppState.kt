package ru.ralrenix.app.shared

import ru.ralrenix.core.ui.navigation.NavigationRoute

/**
 * Состояние корня приложения:
 * - [Loading] — стартовый маршрут ещё не известен;
 * - [Ready] несёт стартовый [initialRoute].
 */
sealed interface AppState {
    /** Стартовый маршрут ещё не определён. */
    data object Loading : AppState

    /** Стартовый маршрут определён. */
    data class Ready(val initialRoute: NavigationRoute) : AppState
}
