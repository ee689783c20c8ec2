/*
 * A single conversation screen, with one ChatState assembled from repository streams and UI
 * intents applied to it. Nested combine calls merge messages, chat summaries, history, draft,
 * signed-in user, reactions, the peer contact and typing signals. Every emission runs buildState,
 * and its result replaces the whole state. onIntent changes the local flows (draft, replyTo) or
 * single state fields, and launches repository calls in viewModelScope. Navigation and calls go
 * out once through actions. ChatOpening holds the anchor for the "new messages" line: buildState
 * settles it and buildFeed places the line before the anchor message. UI-only fields are carried
 * over from the current state on each rebuild.
 */
package ru.ralrenix.feature.chats.impl.presentation.chat

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.feature.chats.api.model.ChatHistoryState
import ru.ralrenix.feature.chats.api.model.ChatKey
import ru.ralrenix.feature.chats.api.model.ChatKind
import ru.ralrenix.feature.chats.api.model.ChatMessage
import ru.ralrenix.feature.chats.api.model.ChatMessageKind
import ru.ralrenix.feature.chats.api.model.ChatReaction
import ru.ralrenix.feature.chats.api.model.ChatSummary
import ru.ralrenix.feature.chats.api.model.MessageDeliveryStatus
import ru.ralrenix.feature.chats.api.model.ReplyTarget
import ru.ralrenix.feature.chats.api.model.TypingSignal
import ru.ralrenix.feature.chats.api.repository.ChatsRepository
import ru.ralrenix.feature.chats.impl.data.AttachmentSendResult
import ru.ralrenix.feature.chats.impl.data.AttachmentSender
import ru.ralrenix.feature.chats.impl.presentation.format.formatBubbleTime
import ru.ralrenix.feature.chats.impl.presentation.format.formatChatDay
import ru.ralrenix.feature.contacts.api.datasource.ContactsDataSource
import ru.ralrenix.feature.contacts.api.model.Contact
import ru.ralrenix.feature.contacts.api.model.isPresent
import ru.ralrenix.system.files.PickedFile

/**
 * Экран диалога.
 */
class ChatViewModel(
    private val chatKey: ChatKey,
    private val repository: ChatsRepository,
    private val labels: ChatDayLabels,
    authStateChanges: AuthStateChangesUseCase,
    contacts: ContactsDataSource,
    private val attachments: AttachmentSender,
    private val inMeeting: Boolean = false,
) : ViewModel() {

    /**
     * Input text. It is one of the combined inputs, so each edit rebuilds the state; send()
     * empties it.
     */
    private val draft = MutableStateFlow("")

    /**
     * На что ответит следующая отправка. Не UI-признак, а намерение: плашка рисуется из него.
     */
    private val replyTo = MutableStateFlow<ReplyTarget?>(null)

    /**
     * Only the key-derived fields are known here. The first emission of the combine in init
     * replaces this whole object with buildState's result.
     */
    private val mutableState = MutableStateFlow(
        ChatState(
            isConference = chatKey.kind == ChatKind.Conference,
            chatKey = chatKey.raw,
            inMeeting = inMeeting,
        ),
    )

    val state: StateFlow<ChatState> = mutableState.asStateFlow()

    /**
     * No replay and no buffer: emit suspends until collectors take the value, and an action
     * emitted while nothing collects is lost.
     */
    private val mutableActions = MutableSharedFlow<ChatAction>()

    val actions: SharedFlow<ChatAction> = mutableActions.asSharedFlow()

    /**
     * The message window from the latest rebuild, kept so ReplyClicked can find a message by guid
     * without another repository read.
     */
    private val lastMessages = MutableStateFlow<List<ChatMessage>>(emptyList())

    /**
     * Shares viewModelScope, so its work stops when this ViewModel is cleared.
     */
    private val opening = ChatOpening(chatKey, repository, viewModelScope)

    init {
        // The state appears only after every combined flow, nested ones included, has emitted at
        // least once. After that, any single emission rebuilds everything. A signed-out user
        // (null) becomes selfId -1, so own-message checks compare against -1.
        viewModelScope.launch {
            combine(
                repository.messages(chatKey),
                repository.chats,
                // waitOver и visits только перезапускают сборку состояния.
                combine(
                    repository.history(chatKey),
                    opening.waitOver,
                    opening.visits,
                ) { history, _, _ -> history },
                combine(
                    draft,
                    authStateChanges().map { it?.userId },
                    repository.reactions(chatKey),
                    contacts.contacts.map { list -> list.firstOrNull { it.id == chatKey.contactId } },
                ) { draft, selfId, reactions, peer ->
                    ChatInputs(draft, selfId ?: -1, reactions, peer)
                },
                repository.typing(chatKey),
            ) { messages, summaries, history, inputs, typing ->
                buildState(
                    messages = messages,
                    summary = summaries.firstOrNull { it.key == chatKey },
                    peer = inputs.peer,
                    history = history,
                    draft = inputs.draft,
                    selfId = inputs.selfId,
                    reactions = inputs.reactions,
                    typing = typing,
                )
            }.collect { newState -> mutableState.update { newState } }
        }

        // Runs apart from the main combine and writes only queued. distinctUntilChanged skips
        // repeats, so queued is true exactly while canSendNow is false.
        viewModelScope.launch {
            repository.canSendNow
                .distinctUntilChanged()
                .collect { connected ->
                    mutableState.update { it.copy(queued = !connected) }
                }
        }
    }

    /**
     * Closes the conversation even when ScreenHidden already did, so leaving the screen without a
     * hide event still closes it.
     */
    override fun onCleared() {
        repository.closeConversation(chatKey)
        super.onCleared()
    }

    fun onIntent(intent: ChatIntent) {
        when (intent) {
            // Плашка «новые» встаёт у якоря; если его нет в ленте, прежняя убирается.
            ChatIntent.Visited -> {
                // Must run before opening.anchor is read below, so the line is placed from the
                // anchor this visit produced.
                opening.visited()
                mutableState.update { current ->
                    val anchor = opening.anchor
                    // Returns null when the anchor guid is not in the current items. The old line
                    // is then filtered out, and openingSettled stays false even if the anchor is
                    // settled.
                    val withLine = withNewMessagesLine(current.items, anchor.guid)
                    current.copy(
                        items = withLine ?: current.items.filterNot { it is ChatFeedItem.NewMessages },
                        openingSettled = anchor.settled && withLine != null,
                        unreadAtOpen = opening.unreadAtOpen,
                    )
                }
                // Runs after the state update above, so this intent's own line placement lands in
                // state first.
                opening.rebuild()
            }

            // Launched because openConversation suspends; the intent handler itself returns at
            // once.
            ChatIntent.ScreenShown -> viewModelScope.launch { repository.openConversation(chatKey) }

            ChatIntent.ScreenHidden -> repository.closeConversation(chatKey)

            // emit suspends until the action is collected, so it runs in its own coroutine.
            ChatIntent.BackClicked -> viewModelScope.launch { mutableActions.emit(ChatAction.NavigateBack) }

            is ChatIntent.DraftChanged -> onDraftChanged(intent.text)

            ChatIntent.SendClicked -> send()

            ChatIntent.LoadOlderRequested ->
                viewModelScope.launch { repository.loadOlder(chatKey) }

            is ChatIntent.RetryClicked ->
                viewModelScope.launch { repository.retry(intent.guid) }

            is ChatIntent.AttachmentClicked ->
                if (intent.attachment.isImage) {
                    // Only image attachments open the viewer; taps on other attachments change
                    // nothing.
                    mutableState.update { it.copy(openedPicture = intent.attachment) }
                }

            ChatIntent.PictureClosed -> mutableState.update { it.copy(openedPicture = null) }

            is ChatIntent.PictureChosen -> viewModelScope.launch { sendPicture(intent.file) }

            // The toggle reads isMuted from state, which is false when there is no summary, so the
            // first click then asks to mute.
            ChatIntent.MuteClicked -> viewModelScope.launch {
                repository.setMuted(chatKey, !state.value.isMuted)
            }

            is ChatIntent.MessageHeld -> mutableState.update { it.copy(heldMessageGuid = intent.guid) }

            ChatIntent.MessageSheetDismissed -> mutableState.update { it.copy(heldMessageGuid = null) }

            is ChatIntent.ReplyClicked -> {
                // Looks only in the last loaded window. A guid outside it gives a null target,
                // which also clears any earlier reply.
                val message = lastMessages.value.firstOrNull { it.guid == intent.guid }
                replyTo.value = message?.let { ReplyTarget(it.guid, it.authorId, it.authorName, it.body, it.sortDt) }
                // Closes the message sheet and shows the quote in one update, so the sheet and the
                // quote bar never appear together.
                mutableState.update { it.copy(heldMessageGuid = null, replyTo = replyTo.value?.let { ui -> QuoteUi(ui.authorName, ui.text) }) }
            }

            ChatIntent.ReplyCancelled -> {
                replyTo.value = null
                mutableState.update { it.copy(replyTo = null) }
            }

            is ChatIntent.ReactionPicked -> {
                // The sheet closes at once; the reaction itself arrives later through
                // repository.reactions and the next rebuild.
                mutableState.update { it.copy(heldMessageGuid = null) }
                viewModelScope.launch { repository.react(chatKey, intent.guid, intent.emoji) }
            }

            is ChatIntent.CallClicked -> {
                val s = state.value
                val contactId = s.contactId
                // A conference tag wins over a contact. Without either, or with a blank title,
                // nothing is emitted.
                val conference = chatKey.conferenceTag
                when {
                    conference != null ->
                        viewModelScope.launch { mutableActions.emit(ChatAction.JoinConference(conference, intent.withCamera)) }

                    contactId != null && s.title.isNotBlank() ->
                        viewModelScope.launch { mutableActions.emit(ChatAction.StartCall(contactId, s.title, intent.withCamera)) }
                }
            }
        }
    }

    private fun onDraftChanged(text: String) {
        // Typing true is sent on every non-blank edit, and false only when text goes from
        // non-blank to blank. Example: "" to "a" sends true, "a" to "ab" sends true, "ab" to ""
        // sends false, and "" to " " sends nothing.
        val wasEmpty = draft.value.isBlank()
        draft.value = text
        if (text.isBlank()) {
            if (!wasEmpty) viewModelScope.launch { repository.setTyping(chatKey, false) }
            return
        }
        viewModelScope.launch { repository.setTyping(chatKey, true) }
    }

    private suspend fun sendPicture(file: PickedFile) {
        // One upload at a time: a second pick while sending is non-null is dropped without any
        // message.
        if (state.value.sending != null) return
        mutableState.update { it.copy(sending = SendingAttachment(file.name, 0), attachmentError = null) }
        // The progress callback updates only the percent of the current sending entry; if sending
        // is already null, it stays null.
        val result = attachments.send(file) { percent ->
            mutableState.update { it.copy(sending = it.sending?.copy(percent = percent)) }
        }
        // Clears the progress bar before the result is handled, so an error chip never shows
        // together with the progress bar.
        mutableState.update { it.copy(sending = null) }
        when (result) {
            is AttachmentSendResult.Ready -> {
                // The reply target is used up only on success. On TooLarge or Failed it stays set
                // for the next send.
                val reply = replyTo.value
                replyTo.value = null
                repository.send(chatKey, result.markdown, reply)
            }
            AttachmentSendResult.TooLarge ->
                showAttachmentError(AttachmentError.TooLarge)
            AttachmentSendResult.Failed ->
                showAttachmentError(AttachmentError.Failed)
        }
    }

    /**
     * Suspends the caller for 4 seconds. The chip is cleared only if it still shows the same
     * error, so a different error set in the meantime stays.
     */
    private suspend fun showAttachmentError(error: AttachmentError) {
        mutableState.update { it.copy(attachmentError = error) }
        delay(4_000)
        mutableState.update { if (it.attachmentError == error) it.copy(attachmentError = null) else it }
    }

    private fun send() {
        val text = draft.value
        // Blank text is ignored. The draft and reply are cleared before the coroutines start, so a
        // quick second tap sees a blank draft and sends nothing.
        if (text.isBlank()) return
        draft.value = ""
        val reply = replyTo.value
        replyTo.value = null
        mutableState.update { it.copy(replyTo = null) }
        // The send and the typing-off call run in separate coroutines, so their order is not
        // fixed.
        viewModelScope.launch { repository.send(chatKey, text, reply) }
        viewModelScope.launch { repository.setTyping(chatKey, false) }
    }

    /**
     * Собирает состояние экрана из входных потоков.
     *
     * Имя, присутствие и аватар берутся из сводки чата, а при её отсутствии — из контакта.
     */
    private fun buildState(
        messages: List<ChatMessage>,
        summary: ChatSummary?,
        peer: Contact?,
        history: ChatHistoryState,
        draft: String,
        selfId: Long,
        reactions: List<ChatReaction>,
        typing: List<TypingSignal>,
    ): ChatState {
        // This side effect keeps ReplyClicked's lookup in step with the feed that is shown.
        lastMessages.value = messages
        // Places the "new messages" line once enough is loaded or the opening wait is over.
        opening.settle(messages, history, selfId, opening.waitOver.value)

        val items = buildFeed(
            messages = messages,
            selfId = selfId,
            reactions = reactions.groupBy(ChatReaction::messageGuid),
            firstUnreadGuid = opening.anchor.guid,
        )

        // The summary is preferred, with the contact as fallback. isOnline is null when both are
        // missing, and isMuted is false without a summary.
        return ChatState(
            title = summary?.title?.takeIf { it.isNotBlank() } ?: peer?.name.orEmpty(),
            isConference = chatKey.kind == ChatKind.Conference,
            chatKey = chatKey.raw,
            inMeeting = inMeeting,
            isOnline = summary?.isOnline ?: peer?.let { person -> person.state.isPresent() },
            contactId = chatKey.contactId,
            avatarHash = summary?.avatarHash ?: peer?.avatarHash,
            items = items,
            draft = draft,
            isLoadingOlder = history.isLoadingOlder,
            isToppingUp = history.isToppingUp,
            hasMore = history.hasMore,
            typingNames = typing.map(TypingSignal::authorName).filter(String::isNotEmpty),
            isMuted = summary?.muted == true,
            hasGap = history.hasGap,
            heldMessageGuid = mutableState.value.heldMessageGuid,
            replyTo = replyTo.value?.let { QuoteUi(it.authorName, it.text) },
            openedPicture = mutableState.value.openedPicture,
            sending = mutableState.value.sending,
            attachmentError = mutableState.value.attachmentError,
            queued = mutableState.value.queued,
            openingSettled = opening.anchor.settled,
            unreadAtOpen = opening.unreadAtOpen,
        )
    }

    /**
     * Разложение уже загруженного окна на строки: дни, события и сообщения.
     */
    private fun buildFeed(
        messages: List<ChatMessage>,
        selfId: Long,
        reactions: Map<String, List<ChatReaction>>,
        firstUnreadGuid: String?,
    ): List<ChatFeedItem> {
        // Walks the messages in list order. A Day header is added whenever the formatted day label
        // changes.
        val items = mutableListOf<ChatFeedItem>()
        val messagesByGuid = messages.associateBy { it.guid }
        var lastDay: String? = null
        // Reset after a day header, the new-messages line or an event, so the next conference
        // message shows its author again. Example: authors 5, 5, 7 on one day label only the first
        // and third; a new-messages line before the second 5 labels it too.
        var lastAuthor: Long? = null

        messages.forEach { message ->
            val day = formatChatDay(message.sortDt, labels.today, labels.yesterday)
            if (day != lastDay) {
                items += ChatFeedItem.Day(day)
                lastDay = day
                lastAuthor = null
            }

            // The line goes after that message's day header and before the message itself.
            if (message.guid == firstUnreadGuid) {
                items += ChatFeedItem.NewMessages
                lastAuthor = null
            }

            // Events get their own row and no bubble. Resetting lastAuthor makes the next message
            // show its author.
            if (message.kind == ChatMessageKind.Event) {
                items += ChatFeedItem.Event(message.guid, message.type)
                lastAuthor = null
                return@forEach
            }

            val own = message.authorId == selfId
            items += ChatFeedItem.Message(
                buildBubble(
                    guid = message.guid,
                    body = message.body,
                    authorName = message.authorName,
                    isOwn = own,
                    // Подпись — только у гостя в беседе и только при смене автора подряд:
                    // серия от одного не повторяет её над каждым пузырём.
                    showAuthor = !own &&
                        chatKey.kind == ChatKind.Conference &&
                        (lastAuthor == null || message.authorId != lastAuthor),
                    time = formatBubbleTime(message.sortDt),
                    ticks = ticksOf(message, own),
                    isEdited = message.isEdited,
                    isFailed = message.deliveryStatus == MessageDeliveryStatus.Failed,
                    reactions = chipsOf(reactions[message.guid].orEmpty(), selfId),
                    quote = message.replyTo?.let { target -> quoteOf(target, messagesByGuid[target.guid]) },
                ),
            )
            // Recorded only for bubbles; events return earlier and leave it null.
            lastAuthor = message.authorId
        }

        return items
    }

    private fun buildBubble(
        guid: String,
        body: String,
        authorName: String,
        isOwn: Boolean,
        showAuthor: Boolean,
        time: String,
        ticks: MessageTicks,
        isEdited: Boolean,
        isFailed: Boolean,
        reactions: List<ReactionChipUi>,
        quote: QuoteUi?,
    ): ChatMessageUi {
        // Attachments are split out of the body text, and the bubble gets the remaining text and
        // the attachment list separately.
        val parsed = body.splitAttachments()
        return ChatMessageUi(
            guid = guid,
            body = parsed.text,
            authorName = authorName,
            isOwn = isOwn,
            showAuthor = showAuthor,
            time = time,
            ticks = ticks,
            isEdited = isEdited,
            isFailed = isFailed,
            reactions = reactions,
            quote = quote,
            attachments = parsed.attachments,
        )
    }

    private fun chipsOf(
        reactions: List<ChatReaction>,
        selfId: Long,
    ): List<ReactionChipUi> {
        // isOwn marks a chip when any reaction with that emoji comes from selfId.
        if (reactions.isEmpty()) return emptyList()
        // Sorting by dt before groupBy orders the chips by each emoji's earliest reaction.
        // For example, reactions A at 1, B at 2, A at 3 give chips A (2) and B (1).
        return reactions
            .sortedBy { it.dt }
            .groupBy(ChatReaction::emoji)
            .map { (emoji, holders) ->
                ReactionChipUi(
                    emoji = emoji,
                    count = holders.size,
                    isOwn = holders.any { it.userId == selfId },
                )
            }
    }

    private fun ticksOf(message: ChatMessage, isOwn: Boolean): MessageTicks {
        // Other people's messages never show delivery ticks, whatever their status.
        if (!isOwn) return MessageTicks.None
        return when (message.deliveryStatus) {
            MessageDeliveryStatus.Pending -> MessageTicks.Waiting
            MessageDeliveryStatus.Failed -> MessageTicks.Failed
            MessageDeliveryStatus.Sent -> MessageTicks.Sent
            MessageDeliveryStatus.Delivered -> MessageTicks.Delivered
            MessageDeliveryStatus.Read -> MessageTicks.Read
        }
    }

    /**
     * Holds the four results of the inner combine, since the outer combine passes one value per
     * flow.
     */
    private data class ChatInputs(
        val draft: String,
        val selfId: Long,
        val reactions: List<ChatReaction>,
        val peer: Contact?,
    )
}
