/*
 * Applies each incoming chat frame to local storage for the signed-in account, then updates gap,
 * typing, paging and read state on the repository and clears its loading flag. Frames arriving
 * while no account is set only clear loading.
 */
package ru.ralrenix.feature.chats.impl.data

import kotlinx.coroutines.flow.FlowCollector
import ru.ralrenix.core.common.Log
import ru.ralrenix.feature.chats.api.model.ChatFrame
import ru.ralrenix.feature.chats.api.model.FrameOrigin

internal class ChatsRepositoryImplFrameCollector(
    private val repository: ChatsRepositoryImpl,
) : FlowCollector<ChatFrame> {
    override suspend fun emit(frame: ChatFrame) {
        val id = repository.selfId.value
        // An id of 0 means no account, so the frame is dropped, but loading is still cleared.
        if ((id) == 0L) {
            repository.loading.value = false
            return
        }
        // The pending origin is used only once. Resetting it to Live means only the next frame
        // gets the snapshot origin.
        val origin = repository.pendingSnapshot
        repository.pendingSnapshot = FrameOrigin.Live
        repository.local.applyFrame(frame, id, origin)
        if (frame.page == null && frame.messages.isNotEmpty()) {
            Log.d(
                "Chats",
                "delivered ${frame.messages.size} message(s), stored",
            )
        }
        if (origin == FrameOrigin.SnapshotOverHistory) repository.refreshGapState(frame, id)
        repository.onTyping(frame, id)
        repository.onPageApplied(frame, id)
        // A live push (not a page) that carries messages for the currently
        // open chat marks that chat as read.
        val open = repository.openChat.value
        if (open != null && frame.page == null &&
            frame.messages.any { it.chatKey == open }
        ) {
            repository.markRead(open)
        }
        repository.loading.value = false
    }
}
