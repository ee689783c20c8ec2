package ru.ralrenix.app.shared.session

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import ru.ralrenix.core.common.DispatcherProvider
import ru.ralrenix.core.ui.widget.avatar.AvatarImageCache
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.feature.chats.api.datasource.ChatsLocalDataSource
import ru.ralrenix.feature.conference.info.api.datasource.CallHistoryDataSource
import ru.ralrenix.feature.contacts.api.ContactsPreferences
import ru.ralrenix.feature.contacts.api.datasource.ContactsLocalDataSource

/**
 * Keeps the app from surfacing the previous account's data once the session ends.
 *
 * Observes [AuthStateChangesUseCase] and clears the locally-cached data of the last
 * signed-in user the moment the session ends.
 */
internal class SessionDataCleaner(
    authStateChanges: AuthStateChangesUseCase,
    private val chats: ChatsLocalDataSource,
    private val callHistory: CallHistoryDataSource,
    private val contacts: ContactsLocalDataSource,
    private val contactsPreferences: ContactsPreferences,
    dispatchers: DispatcherProvider,
) : AutoCloseable {

    /** The user id of the most recently seen signed-in session, or `0` once signed out. */
    private var signedInAs = 0L
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.io)

    init {
        scope.launch {
            authStateChanges().collect { session ->
                val userId = session?.userId ?: 0L
                // A null session and a zero user id both count as signed out.
                if (userId != 0L) {
                    signedInAs = userId
                } else {
                    val previous = signedInAs
                    signedInAs = 0L
                    // Clears only on a signed-in to signed-out change. A repeated sign-out, or one
                    // before any sign-in, does nothing.
                    if (previous != 0L) clear(previous)
                }
            }
        }
    }

    /**
     * Runs inside collect, so the next auth change waits for all stores. An exception here ends
     * the collection for good. The avatar cache is emptied whole, not per user.
     */
    private suspend fun clear(userId: Long) {
        chats.clear(userId)
        callHistory.clear(userId)
        contacts.clear(userId)
        contactsPreferences.clear(userId)
        AvatarImageCache.clear()
    }

    /**
     * After this, sign-outs no longer trigger any clearing.
     */
    override fun close() = scope.cancel()
}
