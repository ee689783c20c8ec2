/*
 * Keeps MainState in a StateFlow and sends one-shot navigation actions through a SharedFlow. Three
 * collectors started in init update the same state: the session sets the visible tabs and profile
 * fields, and the chat list sets the unread total. Tab requests go through select, the same path
 * as a tab click.
 */
package ru.ralrenix.feature.main.impl.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.feature.chats.api.repository.ChatsRepository
import ru.ralrenix.feature.main.api.FeatureMainRoute
import ru.ralrenix.feature.main.api.MainTab
import ru.ralrenix.feature.main.impl.data.MainTabRequests

/**
 * State of the main screen: the tabs the session's grants allow, the selected tab and the unread
 * count of the chats that are not muted. Tab clicks and [MainTabRequests] select a tab and open
 * its screen.
 */
class MainViewModel internal constructor(
    route: FeatureMainRoute,
    authStateChanges: AuthStateChangesUseCase,
    chats: ChatsRepository,
    tabRequests: MainTabRequests,
) : ViewModel() {

    /**
     * The first state is built synchronously from the current session value, with no session
     * counting as grants 0, so the tabs are right before any collector runs. The profile fields
     * stay null until the session collector fills them.
     */
    private val mutableState = MutableStateFlow(
        MainState(
            mainTabs = visibleTabs(authStateChanges().value?.grants ?: 0L),
            selectedTab = route.initialSelectedTab,
            profileInitial = null,
            profileContactId = null,
            profileAvatarHash = null,
            unreadCount = 0,
        ),
    )
    val state: StateFlow<MainState> = mutableState.asStateFlow()

    private val mutableActions = MutableSharedFlow<MainAction>(extraBufferCapacity = 1)
    val actions: Flow<MainAction> = mutableActions.asSharedFlow()

    init {
        viewModelScope.launch {
            authStateChanges().collect { session ->
                mutableState.update {
                    // A display name starting with k gives K; an empty or absent name gives null.
                    it.copy(
                        mainTabs = visibleTabs(session?.grants ?: 0L),
                        profileInitial = session?.displayName?.firstOrNull()?.uppercaseChar(),
                        profileContactId = session?.userId,
                    )
                }
            }
        }
        viewModelScope.launch {
            // Muted chats are left out: unread counts of 3 (muted), 2 and 5 give 7.
            chats.chats.collect { list ->
                mutableState.update { state ->
                    state.copy(unreadCount = list.filterNot { it.muted }.sumOf { it.unreadCount })
                }
            }
        }
        viewModelScope.launch { tabRequests.requests.collect(::select) }
    }

    fun onIntent(intent: MainIntent) {
        when (intent) {
            is MainIntent.OnTabClick -> select(intent.tab)
        }
    }

    private fun select(tab: MainTab) {
        mutableState.update { it.copy(selectedTab = tab) }
        // tryEmit does not suspend. With no collector the action is dropped, and with one action
        // already in the buffer it returns false; the selected tab in state changes either way.
        mutableActions.tryEmit(MainAction.OpenFeatureScreenByTab(tab))
    }
}
