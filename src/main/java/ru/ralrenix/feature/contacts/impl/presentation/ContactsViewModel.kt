/*
 * Turns the contact lists, the saved tree expansion, the search text, the connection state, the
 * private group dialog state and the session into one ContactsState, rebuilt whenever any of them
 * changes. Intents only update the small state flows, and the combine pipeline in init rebuilds
 * the screen. One-time effects, such as opening a card or copying a link, go out through the
 * actions flow. The saved expansion is read once at start, and each toggle is written back to the
 * store.
 */
package ru.ralrenix.feature.contacts.impl.presentation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.launch
import ru.ralrenix.core.network.ConnectionState
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.feature.auth.api.Session
import ru.ralrenix.feature.contacts.api.datasource.ContactsDataSource
import ru.ralrenix.feature.contacts.api.model.Contact
import ru.ralrenix.feature.contacts.api.model.ContactGroup
import ru.ralrenix.feature.contacts.api.model.PrivateGroupResult
import ru.ralrenix.feature.contacts.impl.data.ContactTreeExpansion
import ru.ralrenix.feature.contacts.impl.data.ContactsExpansionStore
import ru.ralrenix.feature.contacts.impl.data.PrivateGroupCreator
import ru.ralrenix.feature.contacts.impl.presentation.tree.ContactTree
import ru.ralrenix.feature.contacts.impl.presentation.tree.ContactTreeRow

/**
 * Contacts screen: builds the contact tree from people, groups and expansion,
 * filtered by the search query, and handles the private group dialog.
 */
class ContactsViewModel(
    private val contacts: ContactsDataSource,
    private val expansionStore: ContactsExpansionStore,
    private val privateGroups: PrivateGroupCreator,
    authStateChanges: AuthStateChangesUseCase,
    protocolClient: ProtocolClient,
) : ViewModel() {
    /**
     * Used both to filter the tree and as the text shown in the state; closing search resets it to
     * empty.
     */
    private val query = MutableStateFlow("")
    private val searching = MutableStateFlow(false)
    private val expansion = MutableStateFlow(ContactTreeExpansion())
    /**
     * Stays at the default ContactsState until every combined source has emitted at least once.
     */
    private val mutableState = MutableStateFlow(ContactsState())
    /**
     * No replay and no buffer, so an action emitted while nothing collects is lost and is not
     * delivered later.
     */
    private val mutableActions = MutableSharedFlow<ContactsAction>()
    /**
     * Holds only the dialog-local fields; canCreate, groupName and link are overwritten by
     * withAccount on every rebuild.
     */
    private val privateGroup = MutableStateFlow(PrivateGroupUi())
    // A tap that beats the storage read must win it.
    private var expansionTouched = false

    val state: StateFlow<ContactsState> = mutableState.asStateFlow()
    val actions: SharedFlow<ContactsAction> = mutableActions.asSharedFlow()

    /**
     * Cold mapping, so it is collected only inside the combine pipeline.
     */
    private val connection = protocolClient.connectionState.map(::toConnection)

    // Drives the private-group capability; null until known.
    private val session = authStateChanges()
        .stateIn(viewModelScope, SharingStarted.Eagerly, null)

    /**
     * Both coroutines live in viewModelScope and are cancelled when the view model is cleared.
     */
    init {
        viewModelScope.launch {
            // Only the first stored value is taken, so later changes in the store never reach this
            // screen.
            val saved = expansionStore.expansion.first()
            if (!expansionTouched) expansion.value = saved
        }

        viewModelScope.launch {
            // Because session is a stateIn with an initial null, only the other sources can hold
            // back the first state.
            combine(
                contacts.contacts,
                contacts.groups,
                expansion,
                query,
                connection
            ) { people, groups, expansion, query, connection ->
                Snapshot(people, groups, expansion, query, connection)
            }.combine(privateGroup) { snapshot, own -> snapshot to own
            }.combine(session) { (snapshot, own), account ->
                buildState(snapshot = snapshot, privateGroup = withAccount(own, snapshot.groups, account))
            }.combine(searching) { built, searching -> built.copy(searching = searching) }
                .collect { mutableState.value = it }
        }
    }

    /**
     * Each branch only writes a flow or emits an action, and the pipeline in init produces the new
     * state.
     */
    fun onIntent(intent: ContactsIntent) {
        when (intent) {
            is ContactsIntent.QueryChanged -> query.value = intent.query
            ContactsIntent.QueryCleared -> query.value = ""
            ContactsIntent.SearchOpened -> searching.value = true
            // Clearing the query here also removes the filter from the tree.
            ContactsIntent.SearchClosed -> {
                searching.value = false
                query.value = ""
            }
            is ContactsIntent.GroupToggled -> toggle(intent)
            is ContactsIntent.ContactClicked -> viewModelScope.launch {
                mutableActions.emit(ContactsAction.OpenContactCard(intent.contactId))
            }
            ContactsIntent.PrivateGroupClicked -> onPrivateGroupClicked()
            ContactsIntent.PrivateGroupDismissed ->
                privateGroup.value = privateGroup.value.copy(isDialogOpen = false, error = null)
            is ContactsIntent.PrivateGroupSubmitted -> createPrivateGroup(intent.name, intent.tag)
        }
    }

    private fun onPrivateGroupClicked() {
        // Reads the rendered state, because only that copy carries the account-derived canCreate
        // and link.
        val rendered = mutableState.value.privateGroup
        val current = privateGroup.value
        when {
            // If the user already owns an invite group, the button copies its link instead of
            // opening the dialog.
            rendered.link != null -> viewModelScope.launch {
                mutableActions.emit(ContactsAction.CopyLink(rendered.link))
            }
            // Dismissal clears isDialogOpen and error but leaves showsHint as it is.
            !rendered.canCreate -> privateGroup.value = current.copy(showsHint = true)
            else -> privateGroup.value = current.copy(isDialogOpen = true, error = null)
        }
    }

    /**
     * Checks input before any request: an empty trimmed name gives EmptyName and nothing is sent.
     */
    private fun createPrivateGroup(name: String, tag: String) {
        val trimmedName = name.trim()
        if (trimmedName.isEmpty()) {
            privateGroup.value = privateGroup.value.copy(error = PrivateGroupError.EmptyName)
            return
        }
        // The tag is typed, or derived from the name when left empty.
        val normalized = normalizeGroupTag(tag).ifEmpty { normalizeGroupTag(trimmedName) }
        // Reached when both the typed tag and the name normalize to empty.
        if (normalized.isEmpty()) {
            privateGroup.value = privateGroup.value.copy(error = PrivateGroupError.EmptyTag)
            return
        }
        // isBusy is set right away, before the request starts.
        privateGroup.value = privateGroup.value.copy(isBusy = true, error = null)
        viewModelScope.launch {
            // The state is read again after the suspending call, so changes made while it ran are
            // kept and only the listed fields are replaced.
            privateGroup.value = when (privateGroups.createPrivateGroup(trimmedName, normalized)) {
                is PrivateGroupResult.Created ->
                    privateGroup.value.copy(isDialogOpen = false, isBusy = false, error = null)
                PrivateGroupResult.DuplicateTag ->
                    privateGroup.value.copy(isBusy = false, error = PrivateGroupError.DuplicateTag)
                PrivateGroupResult.NotAllowed ->
                    privateGroup.value.copy(isBusy = false, error = PrivateGroupError.NotAllowed)
                PrivateGroupResult.Failed ->
                    privateGroup.value.copy(isBusy = false, error = PrivateGroupError.Failed)
            }
        }
    }

    /**
     * Sets the flag before the new value, so a storage read that finishes later does not overwrite
     * this toggle.
     */
    private fun toggle(intent: ContactsIntent.GroupToggled) {
        expansionTouched = true
        val next = expansion.value.toggled(intent.groupId, intent.isRoot)
        expansion.value = next
        // Saves the same value just shown.
        expansionStore.save(next)
    }

    private fun buildState(
        snapshot: Snapshot,
        privateGroup: PrivateGroupUi,
    ): ContactsState {
        // isLoading is always false here, so the default state is the only loading one.
        val initial = ContactsState(
            query = snapshot.query,
            rows = ContactTree.build(snapshot.people, snapshot.groups, snapshot.expansion, snapshot.query),
            isLoading = false,
            hasContacts = snapshot.people.isNotEmpty(),
            connection = snapshot.connection,
            privateGroup = privateGroup,
        )
        // A stale tree keeps its structure but drops presence.
        return if (initial.isStale) {
            // The stale check belongs to ContactsState and takes the connection into account.
            initial.copy(rows = initial.rows.map(::withoutPresence))
        } else {
            initial
        }
    }

    /**
     * Groups lose their online count (null) and people are shown as offline.
     */
    private fun withoutPresence(row: ContactTreeRow): ContactTreeRow =
        when (row) {
            is ContactTreeRow.Group -> row.copy(online = null)
            is ContactTreeRow.Person -> row.copy(isOnline = false)
        }

    private fun withAccount(
        base: PrivateGroupUi,
        groups: List<ContactGroup>,
        account: Session?,
    ): PrivateGroupUi {
        // The invite group owned by the signed-in user, if any.
        val userId = account?.userId ?: 0L
        // If more than one group matches, only the first in list order is used.
        val mine = groups.firstOrNull { userId > 0 && it.ownerId == userId && it.isInviteGroup() }
        return base.copy(
            canCreate = account != null && account.grants.mayCreatePrivateGroups(),
            groupName = mine?.name,
            link = mine?.tag?.let { privateGroupLink(account?.server.orEmpty(), it) },
        )
    }

    /**
     * Maps network states to the screen's states, and Reconnecting is shown as Disconnected.
     */
    private fun toConnection(state: ConnectionState): ContactsConnection =
        when (state) {
            ConnectionState.Connected -> ContactsConnection.Connected
            ConnectionState.Connecting -> ContactsConnection.Connecting
            is ConnectionState.Reconnecting -> ContactsConnection.Disconnected
            ConnectionState.Disconnected -> ContactsConnection.Disconnected
            is ConnectionState.Failed -> ContactsConnection.Failed
        }

    /**
     * Groups the five core sources so the later pairwise combines stay readable.
     */
    private class Snapshot(
        val people: List<Contact>,
        val groups: List<ContactGroup>,
        val expansion: ContactTreeExpansion,
        val query: String,
        val connection: ContactsConnection,
    )
}
