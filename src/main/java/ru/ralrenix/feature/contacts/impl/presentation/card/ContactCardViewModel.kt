/*
 * Builds the contact card by merging two combined streams, one with the contact list, groups and
 * signed-in user id, and one with conferences, call history, chats and connection state, then
 * rebuilding the whole ContactCardState through build on every emission. Because combine waits for
 * each source to emit once, the state keeps its default isLoading = true until every source has
 * produced a value. User intents flow the other way: onIntent turns them into one-shot
 * ContactCardAction events on a SharedFlow. Call actions are built from the current state
 * snapshot.
 */
package ru.ralrenix.feature.contacts.impl.presentation.card

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import ru.ralrenix.core.common.shownText
import ru.ralrenix.core.network.ConnectionState
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.feature.chats.api.model.ChatKey
import ru.ralrenix.feature.chats.api.model.ChatSummary
import ru.ralrenix.feature.chats.api.repository.ChatsRepository
import ru.ralrenix.feature.conference.info.api.model.CallHistoryEntry
import ru.ralrenix.feature.conference.info.api.model.Conference
import ru.ralrenix.feature.conference.info.api.repository.ConferenceInfoRepository
import ru.ralrenix.feature.contacts.api.datasource.ContactsDataSource
import ru.ralrenix.feature.contacts.api.model.Contact
import ru.ralrenix.feature.contacts.api.model.ContactGroup
import ru.ralrenix.feature.contacts.api.model.ContactState
import ru.ralrenix.feature.contacts.impl.presentation.isPrivateGroup
import ru.ralrenix.feature.contacts.impl.presentation.card.format.LastSeenMoment
import ru.ralrenix.feature.contacts.impl.presentation.card.format.formatCallDuration
import ru.ralrenix.feature.contacts.impl.presentation.card.format.formatMoment

/**
 * Caps how far depthOf walks up the parent chain, so a cycle in the parentId links still ends
 * after 32 steps.
 */
private const val MAX_DEPTH = 32

class ContactCardViewModel(
    private val contactId: Long,
    contacts: ContactsDataSource,
    conferences: ConferenceInfoRepository,
    chats: ChatsRepository,
    authStateChanges: AuthStateChangesUseCase,
    protocolClient: ProtocolClient,
) : ViewModel() {

    /**
     * Starts as the default state (loading, nothing shown) until the first combined emission
     * replaces it.
     */
    private val _state = MutableStateFlow(ContactCardState())
    val state: StateFlow<ContactCardState> = _state.asStateFlow()

    /**
     * No replay and no buffer, so an action emitted while nobody collects is dropped rather than
     * delivered later.
     */
    private val mutableActions = MutableSharedFlow<ContactCardAction>()
    val actions: SharedFlow<ContactCardAction> = mutableActions.asSharedFlow()

    /** Список, группы и свой user_id — для [Person.groupNameOf] и проекции. */
    private val person = combine(
        contacts.contacts, contacts.groups,
        authStateChanges().map { it?.userId ?: 0L },
    ) { list, groups, selfId -> Person(list, groups, selfId) }

    /** Данные для общих встреч: конференции, история, чаты и флаг устаревания (нет соединения). */
    private val rooms = combine(
        conferences.conferences,
        conferences.history,
        chats.chats,
        protocolClient.connectionState,
    ) { list, histEntries, chatList, conn ->
        Rooms(list, histEntries, chatList, isStale = conn != ConnectionState.Connected)
    }

    init {
        // The collection is tied to viewModelScope and stops when the ViewModel is cleared.
        viewModelScope.launch {
            combine(person, rooms, ::build)
                // Пересчёт при каждом изменении источников; равные состояния StateFlow отбрасывает.
                .collect { _state.value = it }
        }
    }

    fun onIntent(intent: ContactCardIntent) {
        when (intent) {
            ContactCardIntent.BackClicked -> emit(ContactCardAction.NavigateBack)
            // The chat key comes from the constructor contactId, not from the loaded state.
            ContactCardIntent.WriteClicked -> emit(ContactCardAction.OpenChat(ChatKey.dm(contactId).raw))
            is ContactCardIntent.CallClicked -> {
                // Reads one snapshot, so the name and callName in the action match; while loading,
                // or when the contact is missing, callName is null and nothing is emitted.
                val current = _state.value
                current.callName?.let { name ->
                    emit(ContactCardAction.StartCall(contactId, current.name, name, intent.withCamera))
                }
            }
        }
    }

    private fun emit(action: ContactCardAction) {
        // Emitting from a coroutine lets onIntent stay non-suspending even though emit may suspend
        // until collectors take the event.
        viewModelScope.launch { mutableActions.emit(action) }
    }

    private class Person(val list: List<Contact>, val groups: List<ContactGroup>, val selfId: Long) {

        /**
         * Resolves the contact's group ids, skipping unknown ones, drops root, private and
         * blank-named groups, and returns the deepest name. With ids [A root, B under A, C under
         * B], A is dropped, B has depth 1 and C has depth 2, so C's name wins. Ties go to the
         * earlier id, and the result is null when nothing remains.
         */
        fun groupNameOf(c: Contact): String? =
            c.groupIds.mapNotNull { gid -> groups.firstOrNull { it.id == gid } }
                .filter { !it.isTopLevel() && !it.isPrivateGroup() && it.name.isNotBlank() }
                .maxByOrNull { depthOf(it) }?.name

        /**
         * A parentId of 0 is treated the same as null, so both mark a root.
         */
        private fun ContactGroup.isTopLevel() = parentId == null || parentId == 0L

        /** Глубина группы в дереве, не более 32 уровней. */
        private fun depthOf(group: ContactGroup): Int {
            var depth = 0
            var parent = group.parentId
            // The loop also stops when a parent id is not in the group list, because the lookup
            // then yields null.
            while (parent != null && parent != 0L && depth < MAX_DEPTH) {
                parent = groups.firstOrNull { it.id == parent }?.parentId
                depth++
            }
            return depth
        }
    }

    private class Rooms(
        val conferences: List<Conference>,
        val history: List<CallHistoryEntry>,
        val chats: List<ChatSummary>,
        val isStale: Boolean,
    ) {
        /**
         * Finds the chat whose key equals the conference key built from the tag. The result is
         * null when no such chat exists.
         */
        fun lastMessageAt(tag: String) =
            chats.firstOrNull { it.key == ChatKey.conference(tag) }?.lastMessageSortDt
    }

    private fun build(p: Person, room: Rooms): ContactCardState {
        // A missing contact becomes an isMissing state with loading finished, not an error.
        val c = p.list.firstOrNull { it.id == contactId }
            ?: return ContactCardState(isLoading = false, isMissing = true)
        // Meeting data and the chat lookup are passed in, so the shared-meetings list is rebuilt
        // whenever any source emits.
        val shared = sharedMeetings(contactId, p.selfId, room.conferences, room.history, room::lastMessageAt)
        // callName prefers a non-blank number and falls back to a non-blank name. isSelf also
        // matches on selfId, which is 0 when signed out and so never matches. A lastSeen of 0 or
        // less counts as absent.
        return ContactCardState(
            isLoading = false,
            isMissing = false,
            contactId = c.id,
            name = c.name,
            avatarHash = c.avatarHash,
            position = c.position.shownText(),
            callName = c.number?.takeIf { it.isNotBlank() } ?: c.name.takeIf { it.isNotBlank() },
            groupName = p.groupNameOf(c),
            presence = toUi(c.state),
            isSelf = c.isSelf || (p.selfId > 0L && c.id == p.selfId),
            rows = rows(c),
            lastSeen = c.lastSeen?.takeIf { it > 0L }?.let { LastSeenMoment.of(it) },
            bio = c.bio.shownText(),
            digitalFootprint = c.digitalFootprint.shownText(),
            meetings = shared.map { m ->
                SharedMeetingUi(
                    tag = m.tag,
                    title = m.title,
                    moment = m.momentSeconds?.let(::formatMoment),
                    duration = m.durationSec?.let(::formatCallDuration),
                )
            },
            isStale = room.isStale,
        )
    }

    private fun toUi(state: ContactState): ContactPresenceUi = when (state) {
        // Being in a conference is shown the same as online.
        ContactState.Online, ContactState.Conferencing -> ContactPresenceUi.Online
        ContactState.Offline -> ContactPresenceUi.Offline
        ContactState.Unknown -> ContactPresenceUi.Unknown
    }

    /** Непустые поля профиля — строки блока профиля; пустые не показываем. Порядок фиксирован. */
    private fun rows(c: Contact): List<ContactProfileRow> = listOf(
        ContactProfileField.Email to c.email,
        ContactProfileField.Phone to c.phone,
        ContactProfileField.Number to c.number,
        ContactProfileField.BirthDate to c.birthDate,
        ContactProfileField.Gender to c.gender,
    ).mapNotNull { (field, raw) -> raw.shownText()?.let { ContactProfileRow(field, it) } }
}
