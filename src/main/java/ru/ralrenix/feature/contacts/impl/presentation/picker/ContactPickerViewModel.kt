/*
 * Backs a contact picker screen. A coroutine started at construction combines the data source's
 * contacts and groups with local query, expansion and picked-id flows, rebuilds the tree rows and
 * publishes them as state. Most intents only change those local flows, so their effects reach the
 * screen through that one combine. Checking a group or a contact skips ids in excludeIds. Confirm
 * and cancel emit one-off actions, and the confirmed ids are ordered by the rows of the last
 * published state.
 */
package ru.ralrenix.feature.contacts.impl.presentation.picker

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import java.util.LinkedHashSet

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

import ru.ralrenix.feature.contacts.api.datasource.ContactsDataSource
import ru.ralrenix.feature.contacts.api.model.Contact
import ru.ralrenix.feature.contacts.api.model.ContactGroup
import ru.ralrenix.feature.contacts.impl.data.ContactTreeExpansion
import ru.ralrenix.feature.contacts.impl.presentation.tree.ContactTree
import ru.ralrenix.feature.contacts.impl.presentation.tree.ContactTreeRow

class ContactPickerViewModel(
    private val excludeIds: Set<Long>,
    contacts: ContactsDataSource,
) : ViewModel() {

    private val query = MutableStateFlow("")
    private val expansion = MutableStateFlow(ContactTreeExpansion())
    private val picked = MutableStateFlow<Set<Long>>(emptySet())
    private val mutableState = MutableStateFlow(ContactPickerState())
    val state: StateFlow<ContactPickerState> = mutableState.asStateFlow()

    /**
     * With no replay or buffer, an action emitted while nothing collects is dropped, not delivered
     * later.
     */
    private val mutableActions = MutableSharedFlow<ContactPickerAction>()
    val actions: SharedFlow<ContactPickerAction> = mutableActions.asSharedFlow()

    /** Member contact ids per group id, refreshed whenever contacts or groups change. */
    private var membersByGroup = emptyMap<Long, List<Long>>()
    /**
     * Contact names used for the chips, replaced on each combine emission alongside
     * membersByGroup.
     */
    private var namesById = emptyMap<Long, String>()

    init {
        viewModelScope.launch {
            combine(
                contacts.contacts,
                contacts.groups,
                expansion,
                query,
                picked,
            ) { people, groups, openNodes, text, selection ->
                membersByGroup = ContactTree.membersByGroupId(people, groups)
                // Both maps are written before build runs, because build and selectionOf read them
                // and must see the same contact list as the rows.
                namesById = people.associate { it.id to it.name }
                build(people, groups, openNodes, text, selection)
            }.collect { mutableState.value = it }
        }
    }

    fun onIntent(intent: ContactPickerIntent) {
        when (intent) {
            is ContactPickerIntent.QueryChanged -> query.value = intent.query
            ContactPickerIntent.QueryCleared -> query.value = ""
            is ContactPickerIntent.GroupToggled ->
                expansion.value = expansion.value.toggled(
                    intent.groupId,
                    intent.isRoot,
                )

            is ContactPickerIntent.GroupChecked -> toggleGroup(intent.groupId)
            is ContactPickerIntent.ContactChecked -> toggleContact(intent.contactId)
            is ContactPickerIntent.ChipRemoved -> picked.value = picked.value - intent.contactId
            ContactPickerIntent.Confirmed ->
                emit(ContactPickerAction.Picked(orderedSelection()))

            ContactPickerIntent.Cancelled -> emit(ContactPickerAction.Cancelled)
        }
    }

    private fun emit(action: ContactPickerAction) {
        // Launched because emit is a suspending call and onIntent is not.
        viewModelScope.launch { mutableActions.emit(action) }
    }

    /** Picks all non-excluded members of the group, or unpicks them if all are already picked. */
    private fun toggleGroup(groupId: Long) {
        // For example, members [1, 2, 3] with excludeIds {2} and picked {1} give [1, 3]; not all
        // are picked, so picked becomes {1, 3}, and toggling again removes both.
        val members = (membersByGroup[groupId].orEmpty()).filterNot { it in excludeIds }
        // A group that is empty or fully excluded leaves the selection unchanged.
        if (members.isEmpty()) return
        val current = picked.value
        picked.value = if (members.all { it in current }) current - members else current + members
    }

    private fun toggleContact(contactId: Long) {
        // Excluded ids are ignored even if the UI sends them.
        if (contactId in excludeIds) return
        val current = picked.value
        picked.value = if (contactId in current) current - contactId else current + contactId
    }

    /** Picked contacts in tree order first, then the remaining ones in selection order. */
    private fun orderedSelection(): List<Long> {
        val selection = picked.value
        val viaTree = LinkedHashSet<Long>()
        // Rows reflect the current query and expansion, so picked contacts that are filtered out
        // or inside collapsed groups are missing here and are appended after the others. For
        // example, rows showing 5 then 3 with picked {3, 7, 5} give [5, 3, 7].
        mutableState.value.rows.forEach { row ->
            if (row is ContactPickerRow.Person && row.id in selection) viaTree += row.id
        }
        viaTree += selection
        return viaTree.toList()
    }

    private fun build(
        people: List<Contact>,
        groups: List<ContactGroup>,
        openNodes: ContactTreeExpansion,
        text: String,
        selection: Set<Long>,
    ): ContactPickerState {
        val rows = ContactTree.build(people, groups, openNodes, text).map { row ->
            row.toPicker(selection = selection, withoutGroups = groups.isEmpty())
        }
        // Chips keep the picked set's order, and an id no longer among the contacts gets an empty
        // name. The last argument is true when at least one contact is not excluded.
        return ContactPickerState(
            text,
            rows,
            selection.map { id -> PickedContact(id, namesById[id].orEmpty()) },
            false,
            people.any { it.id !in excludeIds },
        )
    }

    /**
     * A group with id -1 is marked everyone only when there are no groups at all.
     */
    private fun ContactTreeRow.toPicker(
        selection: Set<Long>,
        withoutGroups: Boolean,
    ): ContactPickerRow = when (this) {
        is ContactTreeRow.Person -> ContactPickerRow.Person(
            id = id,
            groupId = groupId,
            name = shortName,
            avatarHash = avatarHash,
            isOnline = isOnline,
            isSelected = id in selection,
            isExcluded = id in excludeIds,
            isSelf = isSelf,
            level = level,
        )

        is ContactTreeRow.Group -> ContactPickerRow.Group(
            id = id,
            name = name,
            count = count,
            isExpanded = isExpanded,
            selection = selectionOf(id, selection),
            isEveryone = withoutGroups && id == -1L,
            level = level,
        )
    }

    /**
     * For example, members [1, 2, 3] with excludeIds {3} leave [1, 2]: selection {1} gives Some,
     * and {1, 2} gives All. An empty or fully excluded group reports None.
     */
    private fun selectionOf(groupId: Long, selection: Set<Long>): PickerSelection {
        val members = membersByGroup[groupId].orEmpty().filterNot { it in excludeIds }
        if (members.isEmpty()) return PickerSelection.None
        val picked = members.count { it in selection }
        return when (picked) {
            0 -> PickerSelection.None
            members.size -> PickerSelection.All
            else -> PickerSelection.Some
        }
    }
}
