package ru.ralrenix.feature.chats.impl.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import ru.ralrenix.feature.chats.api.model.ChatKey
import ru.ralrenix.feature.chats.api.model.ChatKind
import ru.ralrenix.feature.chats.api.model.ChatSummary
import ru.ralrenix.feature.chats.api.repository.ChatsRepository
import ru.ralrenix.feature.chats.impl.presentation.format.ChatStamp
import ru.ralrenix.feature.chats.impl.presentation.format.chatStampOf

/**
 * ViewModel of the chats list — MVI.
 *
 * Pure presentation: it joins the repository's chat list ([ChatsRepository.chats]) and network
 * state ([ChatsRepository.canSendNow]) with the screen's local UI state, and maps them into
 * [ChatsState]. The repository is the single source of truth — there is no second cache here.
 * Preview formatting is delegated to [previewOf], chat-row time stamp to [chatStampOf].
 */
class ChatsViewModel(
    private val repository: ChatsRepository,
    private val labels: AttachmentLabels,
) : ViewModel() {

    private val query = MutableStateFlow("")
    private val filter = MutableStateFlow<ChatsFilter>(ChatsFilter.All)
    private val searching = MutableStateFlow(false)

    /**
     * The first value is built synchronously from the repository snapshots, so the screen has rows
     * or a skeleton before the combine below emits. The empty query and All filter match the
     * initial values of the flows above.
     */
    private val mutableState =
        MutableStateFlow(buildState(repository.chats.value, repository.isLoading.value, "", ChatsFilter.All))

    /** Observable UI state (hot, survives configuration changes). */
    val state: StateFlow<ChatsState> = mutableState.asStateFlow()

    /**
     * With no replay or buffer, an action emitted while nothing collects [actions] is dropped, not
     * queued.
     */
    private val mutableActions = MutableSharedFlow<ChatsAction>()

    /** One-shot UI commands on a dedicated channel. */
    val actions: SharedFlow<ChatsAction> = mutableActions.asSharedFlow()

    init {
        viewModelScope.launch {
            // combine waits until every source has emitted once, then re-runs on any change.
            combine(repository.chats, repository.isLoading, query, filter, searching) { chats, loading, q, f, open ->
                buildState(chats, loading, q, f).copy(searching = open)
            }
                .combine(repository.canSendNow) { state, online ->
                    // Offline: «онлайн» точки неизвестен — гасим их у всех.
                    state.copy(
                        rows = if (online) state.rows else state.rows.map { it.copy(isOnline = null) },
                        isStale = !online,
                    )
                }
                .collect { mutableState.value = it }
        }
    }

    /** Handles a user intent, including [ChatsIntent.ChatClicked] → [ChatsAction.OpenChat]. */
    fun onIntent(intent: ChatsIntent) {
        when (intent) {
            is ChatsIntent.QueryChanged -> query.value = intent.query
            // Clearing the query leaves search open.
            ChatsIntent.QueryCleared -> query.value = ""
            ChatsIntent.SearchOpened -> searching.value = true
            ChatsIntent.SearchClosed -> {
                // Closing search also clears the query, so a hidden query cannot keep filtering
                // the list.
                searching.value = false
                query.value = ""
            }
            is ChatsIntent.FilterSelected -> filter.value = intent.filter
            is ChatsIntent.ChatClicked -> viewModelScope.launch {
                mutableActions.emit(ChatsAction.OpenChat(intent.key))
            }
            ChatsIntent.OpenContactsClicked -> viewModelScope.launch {
                mutableActions.emit(ChatsAction.OpenContacts)
            }
        }
    }

    /** Pure mapper: repository snapshot + UI filters → [ChatsState]. */
    private fun buildState(
        chats: List<ChatSummary>,
        isLoading: Boolean,
        query: String,
        filter: ChatsFilter,
    ): ChatsState {
        // The tab filter runs before the query, so search only covers chats in the selected tab.
        val visible = chats.filter { it.matchesFilter(filter) }.filter { it.matchesQuery(query) }
        val rows = visible.map { it.toRow() }
        return ChatsState(
            query = query,
            filter = filter,
            rows = rows,
            isLoading = isLoading && chats.isEmpty(),
            isFilteredOut = visible.isEmpty() && chats.isNotEmpty(),
        )
    }

    /**
     * Tab predicate: «Личные» = диалоги-DM, «Группы» = conference.
     * «Каналы» не совпадает ни с одним чатом.
     */
    private fun ChatSummary.matchesFilter(filter: ChatsFilter): Boolean =
        when (filter) {
            ChatsFilter.All -> true
            ChatsFilter.Personal -> this.kind == ChatKind.Dm
            ChatsFilter.Groups -> this.kind == ChatKind.Conference
            // This tab matches no chat, so with any chats present it always yields emptyFilter.
            ChatsFilter.Channels -> false
        }

    /** Case-insensitive match by title or already-formatted last-message preview. */
    private fun ChatSummary.matchesQuery(query: String): Boolean {
        // A blank or whitespace-only query matches every chat. ChatsState still keeps the
        // untrimmed text.
        val q = query.trim()
        if (q.isEmpty()) return true
        if (title.contains(q, ignoreCase = true)) return true
        // Search runs on the same formatted preview the row displays, not on the raw message.
        val preview = lastMessagePreview?.let { previewOf(it, labels) }
        return preview != null && preview.contains(q, ignoreCase = true)
    }

    /** Maps a [ChatSummary] to the presentation row, formatting preview and time. */
    private fun ChatSummary.toRow(): ChatRowUi =
        ChatRowUi(
            key = key.raw,
            kind = kind,
            title = title,
            preview = lastMessagePreview?.let { previewOf(it, labels) },
            lastMessageType = lastMessageType,
            lastMessageSortDt = lastMessageSortDt,
            time = lastMessageSortDt?.let { chatStampOf(it) } ?: ChatStamp.None,
            unreadCount = unreadCount,
            isOnline = isOnline,
            muted = muted,
            contactId = key.contactId,
            avatarHash = avatarHash,
        )
}
