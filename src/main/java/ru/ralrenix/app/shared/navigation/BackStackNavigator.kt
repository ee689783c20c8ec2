package ru.ralrenix.app.shared.navigation

import androidx.compose.runtime.mutableStateListOf
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import ru.ralrenix.core.ui.navigation.ExclusiveRoute
import ru.ralrenix.core.ui.navigation.NavigationResult
import ru.ralrenix.core.ui.navigation.NavigationRoute
import ru.ralrenix.core.ui.navigation.Navigator

/**
 * The app's [Navigator]: a plain back stack held in compose snapshot state.
 * [navigate] pushes, [back] pops, [popWithResult] pops and hands a result to [results].
 *
 * [ExclusiveRoute] duplicates are collapsed on navigate and replace ([dropEarlierOf]),
 * so only the newest entry of such a route type stays on the stack.
 */
internal class BackStackNavigator(initialRoute: NavigationRoute? = null) : Navigator {

    private val mutableBackStack = if (initialRoute != null) {
        mutableStateListOf<NavigationRoute>(initialRoute)
    } else {
        mutableStateListOf()
    }
    override val backStack: List<NavigationRoute> get() = mutableBackStack

    private val mutableResults = MutableSharedFlow<NavigationResult>(extraBufferCapacity = RESULT_BUFFER)
    override val results: Flow<NavigationResult> = mutableResults.asSharedFlow()

    override fun navigate(route: NavigationRoute) {
        mutableBackStack += route
        dropEarlierOf(route)
    }

    override fun back() {
        // Never pop the final route.
        if (mutableBackStack.size > 1) {
            mutableBackStack.removeAt(mutableBackStack.lastIndex)
        }
    }

    override fun popWithResult(result: NavigationResult) {
        // With one route left nothing is popped, but the result is still emitted.
        back()
        // tryEmit never suspends: a result nobody collects, or one that finds the
        // buffer full, is dropped.
        mutableResults.tryEmit(result)
    }

    override fun replace(route: NavigationRoute) {
        // Pushes instead of writing at lastIndex, which is -1 on an empty stack.
        if (mutableBackStack.isEmpty()) {
            mutableBackStack += route
        } else {
            mutableBackStack[mutableBackStack.lastIndex] = route
        }
        dropEarlierOf(route)
    }

    override fun resetTo(route: NavigationRoute) {
        // A single entry needs no dropEarlierOf pass.
        mutableBackStack.clear()
        mutableBackStack += route
    }

    /**
     * After [route] landed on top, removes any earlier entry of the SAME [ExclusiveRoute]
     * type wherever it sits.
     */
    private fun dropEarlierOf(route: NavigationRoute) {
        if (route !is ExclusiveRoute) return
        // Walks down from the entry just below the new top, so removeAt(i) never shifts an index
        // still to visit and the new top itself is never compared.
        for (i in mutableBackStack.lastIndex - 1 downTo 0) {
            // Compares exact runtime classes, so a subclass or sibling type of the same
            // ExclusiveRoute is kept.
            if (mutableBackStack[i]::class == route::class) mutableBackStack.removeAt(i)
        }
    }

    private companion object {
        const val RESULT_BUFFER = 4
    }
}
