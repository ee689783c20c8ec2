package ru.ralrenix.feature.contacts.impl.presentation.tree

import ru.ralrenix.core.common.shownText
import ru.ralrenix.feature.contacts.api.model.Contact
import ru.ralrenix.feature.contacts.api.model.ContactGroup
import ru.ralrenix.feature.contacts.api.model.ContactState
import ru.ralrenix.feature.contacts.impl.data.ContactTreeExpansion
import ru.ralrenix.feature.contacts.impl.presentation.isPrivateGroup

/**
 * Собирает дерево контактов **для отображения**: группа содержит собственных
 * участников **и** дочерние группы.
 *
 * Чистая функция над уже выбранными [contacts] и иерархией [groups] — без IO и DI.
 *
 * Гарантии:
 * - контакт появляется под **каждой** своей локальной группой;
 * - «Без группы» — только контакты, чьи `groupIds` не пересекаются с локальными
 *   группами;
 * - группа с отсутствующим родителем или родителем, замыкающим цикл, становится
 *   корнем;
 * - порядок: ключ сортировки имени, затем id.
 */
object ContactTree {

    /** Ключ строки «Без группы»; у её [ContactTreeRow.Group] имя `null`. */
    const val NO_GROUP_ID = -1L

    /**
     * Строки дерева в порядке рендера. Только группы с хотя бы одним видимым контактом
     * в **своём поддереве** и раскрытые ветки. [query] обрезается здесь же.
     */
    fun build(
        contacts: List<Contact>,
        groups: List<ContactGroup>,
        expansion: ContactTreeExpansion,
        query: String,
    ): List<ContactTreeRow> {
        // A blank or whitespace-only query is not a search. Every contact stays visible and
        // expansion comes from stored state.
        val folded = foldForSearch(query.trim())
        val searching = folded.isNotEmpty()
        val visible = contacts.filter { matchesQuery(it, folded) }

        val byId = groups.associateBy { it.id }
        // Родителю с сервера доверяем, если он указывает на существующую группу
        // и не замыкает цикл; иначе группа становится корнем.
        val effectiveParent = resolveParents(groups, byId)
        val childrenOf = groups
            .mapNotNull { g -> effectiveParent[g.id]?.let { parent -> parent to g } }
            .groupBy({ it.first }, { it.second })
            .mapValues { (_, kids) -> kids.sortedWith(GROUP_ORDER) }
        val membersOf = membersByGroup(visible, byId)
        val unassigned = visible
            .filter { c -> c.groupIds.none(byId::containsKey) }
            .sortedWith(CONTACT_ORDER)

        val layout = Layout(
            childrenOf = childrenOf,
            membersOf = membersOf,
            counts = LinkedHashMap(),
            onlineCounts = LinkedHashMap(),
            knownCounts = LinkedHashMap(),
            expansion = expansion,
            isSearching = searching,
        )

        val rows = ArrayList<ContactTreeRow>()
        // Корень — группа без действующего родителя (в том числе сброшенного).
        val roots = groups.filter { effectiveParent[it.id] == null }.sortedWith(GROUP_ORDER)
        for (root in roots) appendGroup(root, level = 0, rows, layout)
        // The no-group row always comes after every root and is omitted when empty.
        if (unassigned.isNotEmpty()) appendUngrouped(unassigned, rows, layout)
        return rows
    }

    /**
     * `groupId → id участников` для [contacts] в порядке [CONTACT_ORDER]: контакт из
     * нескольких локальных групп войдёт под каждую, контакт без локальных групп —
     * под [NO_GROUP_ID].
     */
    fun membersByGroupId(
        contacts: List<Contact>,
        groups: List<ContactGroup>,
    ): Map<Long, List<Long>> {
        val byId = groups.associateBy { it.id }
        val byGroup = LinkedHashMap<Long, MutableList<Long>>()
        // Sorting first leaves each list in CONTACT_ORDER without a second sort.
        for (c in contacts.sortedWith(CONTACT_ORDER)) {
            // Ids of groups not in groups are ignored. A contact with only such ids lands under
            // NO_GROUP_ID, the same rule as unassigned in build.
            val member = c.groupIds.filter(byId::containsKey)
                .ifEmpty { listOf(NO_GROUP_ID) }
            for (gid in member) byGroup.getOrPut(gid) { mutableListOf() } += c.id
        }
        return byGroup
    }

    /** `groupId → действующий родитель` (или `null`, если группа — корень). */
    private fun resolveParents(
        groups: List<ContactGroup>,
        byId: Map<Long, ContactGroup>,
    ): Map<Long, Long?> {
        val resolved = LinkedHashMap<Long, Long?>()
        for (group in groups) {
            val parentId = group.parentId
            // A self-parent, a parent missing from groups, or one on a cycle resolves to null,
            // which makes the group a root.
            resolved[group.id] = parentId?.takeIf {
                it != group.id && byId.containsKey(it) && !closesCycle(group.id, it, byId)
            }
        }
        return resolved
    }

    /** Идёт вверх от [parentId] и сообщает, вернётся ли цепочка к уже пройденной группе. */
    private fun closesCycle(
        groupId: Long,
        parentId: Long,
        byId: Map<Long, ContactGroup>,
    ): Boolean {
        val seen = mutableSetOf(groupId)
        var current: Long? = parentId
        while (current != null) {
            // seen starts with the group itself, so a chain back to it counts as a cycle. So does
            // any repeat further up: with A→B, B→C, C→B, the walk from A meets B twice and A
            // becomes a root. A parent id not in byId ends the walk.
            if (!seen.add(current)) return true
            current = byId[current]?.parentId
        }
        return false
    }

    /**
     * `groupId → люди` каждой локальной группы: контакт с несколькими группами попадает
     * под каждую; порядок — [CONTACT_ORDER].
     */
    private fun membersByGroup(
        visible: List<Contact>,
        byId: Map<Long, ContactGroup>,
    ): Map<Long, List<Contact>> {
        val grouped = LinkedHashMap<Long, MutableList<Contact>>()
        for (c in visible) {
            for (gid in c.groupIds) if (gid in byId) grouped.getOrPut(gid) { mutableListOf() } += c
        }
        // Порядок внутри группы — тот же, что «Без группы» (CONTACT_ORDER), а не
        // порядок итерации [visible].
        return grouped.mapValues { (_, members) -> members.sortedWith(CONTACT_ORDER) }
    }

    /**
     * Счётчик людей **поддерева** группы: память по id, а множество посещённых
     * защищает от циклов.
     */
    private fun countOf(groupId: Long, layout: Layout): Int =
        tally(groupId, layout, layout.counts, counts = { true })

    /**
     * Счётчик онлайн в поддереве. `null`, если ни у одного контакта поддерева
     * присутствие не известно ([ContactState.Unknown]).
     */
    private fun onlineOf(groupId: Long, layout: Layout): Int? {
        // Each predicate has its own memo, so the known, online and total counts never mix. With
        // three members whose state is Unknown the result is null, not 0. Change one of them to
        // Online and the result is 1.
        val known = tally(groupId, layout, layout.knownCounts, counts = { isPresenceKnown(it) })
        if (known == 0) return null
        return tally(groupId, layout, layout.onlineCounts, counts = { isOnline(it) })
    }

    private fun tally(
        groupId: Long,
        layout: Layout,
        memo: MutableMap<Long, Int>,
        counts: (Contact) -> Boolean,
        visiting: MutableSet<Long> = LinkedHashSet(),
    ): Int {
        // appendGroup asks again at every level. The root's first call fills the memo for its
        // whole subtree, so later lookups are cheap.
        memo[groupId]?.let { return it }
        // A group already on the current path adds 0 rather than recursing forever. Such a group's
        // own total is stored when its outer call finishes.
        if (!visiting.add(groupId)) return 0
        var total = layout.membersOf[groupId].orEmpty().count(counts)
        for (child in layout.childrenOf[groupId].orEmpty()) {
            total += tally(child.id, layout, memo, counts, visiting)
        }
        visiting.remove(groupId)
        memo[groupId] = total
        return total
    }

    private fun appendGroup(
        group: ContactGroup,
        level: Int,
        rows: MutableList<ContactTreeRow>,
        layout: Layout,
    ) {
        // Группа без людей в поддереве не показывается.
        val count = countOf(group.id, layout)
        // The count covers the subtree. A group with no own members still shows if a descendant
        // has visible contacts, and a group whose subtree is empty is hidden together with all its
        // children.
        if (count == 0) return
        // Only top-level groups pass isRoot = true to the expansion default.
        val expanded = layout.isExpanded(group.id, level == 0)
        rows += ContactTreeRow.Group(
            id = group.id,
            name = group.name,
            count = count,
            online = onlineOf(group.id, layout),
            isExpanded = expanded,
            level = level,
            kind = if (group.isPrivateGroup()) GroupKind.Personal else GroupKind.Department,
        )
        // A collapsed group emits no child rows, but its counts still include them.
        if (!expanded) return
        for (child in layout.childrenOf[group.id].orEmpty()) {
            appendGroup(child, level + 1, rows, layout)
        }
        // Собственные участники группы — после дочерних групп.
        for (person in layout.membersOf[group.id].orEmpty()) {
            // A contact in several groups gets one row per group, and the rows differ only in
            // groupId.
            rows += person.toRow(group.id, level + 1)
        }
    }

    private fun appendUngrouped(
        people: List<Contact>,
        rows: MutableList<ContactTreeRow>,
        layout: Layout,
    ) {
        val expanded = layout.isExpanded(NO_GROUP_ID, isRoot = true)
        rows += ContactTreeRow.Group(
            id = NO_GROUP_ID,
            name = null,
            count = people.size,
            // Те же правила, что у поддеревьев: без единого известного
            // присутствия — `null`.
            online = people.takeIf { it.any(::isPresenceKnown) }?.count(::isOnline),
            isExpanded = expanded,
            level = 0,
            kind = GroupKind.NoGroup,
        )
        if (!expanded) return
        for (person in people) rows += person.toRow(groupId = NO_GROUP_ID, level = 1)
    }

    private fun Contact.toRow(groupId: Long, level: Int) = ContactTreeRow.Person(
        id = id,
        groupId = groupId,
        shortName = shortNameOf(name),
        fullName = name,
        position = position.shownText(),
        avatarHash = avatarHash,
        isOnline = isOnline(this),
        isSelf = isSelf,
        level = level,
    )

    /** Онлайн для индикаторов дерева: «онлайн» и «в конференции». */
    private fun isOnline(contact: Contact) = contact.state == ContactState.Online ||
        contact.state == ContactState.Conferencing

    private fun isPresenceKnown(contact: Contact) = contact.state != ContactState.Unknown

    /**
     * Всё, что нужно обходу дерева. Память счётчиков мутируемая и живёт только
     * внутри одного вызова [build].
     */
    private class Layout(
        val childrenOf: Map<Long, List<ContactGroup>>,
        val membersOf: Map<Long, List<Contact>>,
        val counts: MutableMap<Long, Int>,
        val onlineCounts: MutableMap<Long, Int>,
        val knownCounts: MutableMap<Long, Int>,
        val expansion: ContactTreeExpansion,
        val isSearching: Boolean,
    ) {
        /** Под фильтром раскрыто всё: человек ищется там, где лежит. */
        fun isExpanded(groupId: Long, isRoot: Boolean): Boolean =
            isSearching || expansion.isExpanded(groupId, isRoot)
    }

    /**
     * Equal sort keys fall back to id, so the order is deterministic.
     */
    private val GROUP_ORDER: Comparator<ContactGroup> =
        compareBy({ sortKeyOf(it.name) }, { it.id })
    private val CONTACT_ORDER: Comparator<Contact> =
        compareBy({ sortKeyOf(it.name) }, { it.id })
}
