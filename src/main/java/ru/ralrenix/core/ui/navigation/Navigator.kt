package ru.ralrenix.core.ui.navigation

import kotlinx.coroutines.flow.Flow

/** Moves between [NavigationRoute]s on one back stack. */
public interface Navigator {
    public val backStack: List<NavigationRoute>
    public val results: Flow<NavigationResult>

    public fun navigate(route: NavigationRoute)
    public fun back()
    public fun popWithResult(result: NavigationResult)
    public fun replace(route: NavigationRoute)
    public fun resetTo(route: NavigationRoute)

    /** Makes a navigator that starts at [initialRoute]. */
    public fun interface Factory {
        public fun create(initialRoute: NavigationRoute): Navigator
    }
}
