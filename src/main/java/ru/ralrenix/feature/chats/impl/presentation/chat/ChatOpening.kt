package ru.ralrenix.feature.chats.impl.presentation.chat

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

import ru.ralrenix.feature.chats.api.model.ChatHistoryState
import ru.ralrenix.feature.chats.api.model.ChatKey
import ru.ralrenix.feature.chats.api.model.ChatMessage
import ru.ralrenix.feature.chats.api.model.ChatMessageKind
import ru.ralrenix.feature.chats.api.repository.ChatsRepository

/**
 * Решает, где при открытии чата показать разделитель "Новые сообщения".
 *
 * Число непрочитанных берётся из того же счётчика, что и у чата в списке.
 */
class ChatOpening(
    private val chatKey: ChatKey,
    private val repository: ChatsRepository,
    private val scope: CoroutineScope,
) {
    /**
     * Непрочитанных на момент открытия. [visited] снимает счётчик заново.
     */
    var unreadAtOpen: Int = unreadNow()
        private set

    /**
     * Где поставить якорь разделителя. Пока не settled — ещё решаем.
     */
    var anchor: ChatUnreadAnchor = initialAnchor()
        private set

    /** С какого размера ленты уже просили старые — иначе при том же размере
     *  просили бы в цикле. */
    private var olderAskedAt: Int = -1

    /**
     * Only the latest wait is kept, so visited can cancel it.
     */
    private var wait: Job? = null

    /**
     * Догрузка при открытии — ограниченное ожидание: по истечении
     * [WAIT_MILLIS] становится true.
     */
    private val _waitOver = MutableStateFlow(false)
    val waitOver: StateFlow<Boolean> = _waitOver.asStateFlow()

    /**
     * Растёт на каждом [rebuild].
     */
    private val _visits = MutableStateFlow(0)
    val visits: StateFlow<Int> = _visits.asStateFlow()

    init {
        if (!anchor.settled) startWait()
    }

    /**
     * Экран снова открыт: решаем заново.
     */
    fun visited() {
        unreadAtOpen = unreadNow()
        anchor = initialAnchor()
        olderAskedAt = -1
        // The previous timer is cancelled so it cannot set waitOver during the new visit.
        wait?.cancel()
        _waitOver.value = false
        if (!anchor.settled) startWait()
    }

    /** Увеличивает [visits]. */
    fun rebuild() {
        _visits.update { it + 1 }
    }

    /**
     * Попытка решить позицию разделителя; после settled ничего не делает.
     * Пока якоря нет, просит у репозитория старые сообщения.
     */
    fun settle(
        messages: List<ChatMessage>,
        history: ChatHistoryState,
        selfId: Long,
        waitOver: Boolean,
    ) {
        if (anchor.settled) return
        // решаем, когда известен свой id и есть сообщения, либо ожидание вышло
        if ((selfId == 0L || messages.isEmpty()) && !waitOver) return

        val incoming =
            messages
                .filter { it.kind != ChatMessageKind.Event && it.authorId != selfId }
                .map { it.guid }
        anchor =
            ChatUnreadAnchor.resolve(
                incomingOldestFirst = incoming,
                unreadAtOpen = unreadAtOpen,
                olderAvailable = history.hasMore && !waitOver,
            )
        if (
            !anchor.settled && messages.isNotEmpty() &&
                !history.isLoadingOlder && !history.isToppingUp &&
                olderAskedAt != messages.size
        ) {
            olderAskedAt = messages.size
            scope.launch { repository.loadOlder(chatKey) }
        }
    }

    private fun unreadNow(): Int =
        repository.chats.value
            .firstOrNull { it.key == chatKey }
            ?.unreadCount
            ?: 0

    /**
     * With unread messages the anchor starts unsettled and without a position.
     */
    private fun initialAnchor(): ChatUnreadAnchor =
        if (unreadAtOpen > 0) ChatUnreadAnchor(false, null) else ChatUnreadAnchor.atEnd

    private fun startWait() {
        // ждём WAIT_MILLIS, затем отмечаем, что ожидание вышло
        wait = scope.launch {
            delay(WAIT_MILLIS)
            _waitOver.value = true
        }
    }

    private companion object {
        /** Сколько ждать догрузку при открытии чата. */
        const val WAIT_MILLIS = 3_000L
    }
}
