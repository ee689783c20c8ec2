package ru.ralrenix.app.shared.navigation

import ru.ralrenix.core.ui.navigation.NavigationRoute
import ru.ralrenix.core.ui.navigation.Navigator

/** Creates a [BackStackNavigator] starting at the given route. */
public class BackStackNavigatorFactory : Navigator.Factory {
    /**
     * The route is non-null, so the stack always starts with one entry.
     */
    override fun create(initialRoute: NavigationRoute): Navigator = BackStackNavigator(initialRoute)
}
