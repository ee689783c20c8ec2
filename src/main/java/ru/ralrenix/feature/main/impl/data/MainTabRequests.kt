/*
 * Turns select calls into a hot, non-replaying flow of tab requests.
 */
package ru.ralrenix.feature.main.impl.data

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import ru.ralrenix.feature.main.api.MainTab
import ru.ralrenix.feature.main.api.MainTabSelector

internal class MainTabRequests : MainTabSelector {
    /**
     * One buffer slot lets tryEmit hand off a tab without suspending, while collectors that
     * subscribe later never see earlier tabs.
     */
    private val mutableRequests = MutableSharedFlow<MainTab>(extraBufferCapacity = 1)
    val requests: SharedFlow<MainTab> = mutableRequests.asSharedFlow()

    override fun select(tab: MainTab) {
        mutableRequests.tryEmit(tab)
    }
}
