/*
 * Checks ContactTree.build, which flattens contacts and groups into rows for a tree view, together
 * with the search helpers it uses. The layout helper renders each group as G, id, member count
 * over online count, level, + or - for expanded, and the first letter of its kind. It renders each
 * person as P, id, the group it sits in, and level. In the fixture, groups 1 and 2 nest, 3 has a
 * missing parent, 5 and 6 point at each other, and 4 has no members.
 */
package ru.ralrenix.feature.contacts.impl.presentation.tree

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.ralrenix.feature.contacts.api.model.Contact
import ru.ralrenix.feature.contacts.api.model.ContactGroup
import ru.ralrenix.feature.contacts.api.model.ContactState
import ru.ralrenix.feature.contacts.impl.data.ContactTreeExpansion

class ContactTreeTest {

    private val groups = listOf(
        ContactGroup(1, null, "Отдел"),
        ContactGroup(2, 1, "Бухгалтерия"),
        ContactGroup(3, 99, "Archive"),
        ContactGroup(4, null, "Пусто"),
        ContactGroup(5, 6, "Цикл", grants = 2),
        ContactGroup(6, 5, "Цепь"),
    )

    private val contacts = listOf(
        Contact(10, "Борис Петров", "boris", state = ContactState.Online, groupIds = listOf(1, 2)),
        Contact(11, "Анна Сергеевна Ким", "anna", state = ContactState.Offline, groupIds = listOf(2)),
        Contact(12, "Zed", "zed", number = "205", groupIds = listOf(3)),
        Contact(13, "Вера", "vera", groupIds = listOf(77)),
        Contact(14, "Алёна", "alena", state = ContactState.Conferencing, groupIds = listOf(5)),
    )

    /**
     * By default only group 2 is opened explicitly. Roots are open unless closed.
     */
    private fun layout(expansion: ContactTreeExpansion = ContactTreeExpansion(opened = setOf(2)), query: String = "") =
        ContactTree.build(contacts, groups, expansion, query).map { row ->
            when (row) {
                is ContactTreeRow.Group -> "G${row.id}:${row.count}/${row.online}:${row.level}${if (row.isExpanded) "+" else "-"}${row.kind.name[0]}"
                is ContactTreeRow.Person -> "P${row.id}@${row.groupId}:${row.level}"
            }
        }

    @Test
    fun treeNestsGroupsCountsSubtreesAndOrdersCyrillicFirst() {
        // Counts cover the whole subtree and count each membership. Group 1 has contact 10
        // directly plus 10 and 11 through group 2, giving 3, and online contact 10 is counted
        // twice, giving 2. Sorting by name also puts group 5 before group 3.
        assertEquals(
            listOf(
                // A contact shows under each of its groups; child groups come before own members.
                "G1:3/2:0+D", "G2:2/1:1+D", "P11@2:2", "P10@2:2", "P10@1:1",
                // A group on a parent cycle is a root; grants bit 1 makes it a private group.
                "G5:1/1:0+P", "P14@5:1",
                // A missing parent makes a root; presence all unknown gives no online count.
                "G3:1/null:0+D", "P12@3:1",
                // Empty groups are hidden; a contact of unknown groups only lands in "no group".
                "G-1:1/null:0+N", "P13@-1:1",
            ),
            layout(),
        )
        // membersByGroupId uses the same name order and keys contacts without a known group under
        // NO_GROUP_ID, shown as -1 in the rows.
        assertEquals(listOf(13L), ContactTree.membersByGroupId(contacts, groups)[ContactTree.NO_GROUP_ID])
        assertEquals(listOf(11L, 10L), ContactTree.membersByGroupId(contacts, groups)[2])
    }

    @Test
    fun expansionDefaultsAndCollapsedGroupsKeepCounts() {
        // Non-root groups start collapsed; a closed root hides its subtree but keeps its count.
        assertEquals(listOf("G1:3/2:0+D", "G2:2/1:1-D", "P10@1:1"), layout(ContactTreeExpansion()).take(3))
        assertEquals(listOf("G1:3/2:0-D", "G5:1/1:0+P"), layout(ContactTreeExpansion(closed = setOf(1))).take(2))
        // toggled flips each group away from its default: root 1 starts open and closes, and
        // non-root 2 starts closed and opens.
        val toggled = ContactTreeExpansion().toggled(1, isRoot = true).toggled(2, isRoot = false)
        assertFalse(toggled.isExpanded(1, isRoot = true))
        assertTrue(toggled.isExpanded(2, isRoot = false))
    }

    @Test
    fun searchFiltersByNameLoginAndNumberAndExpandsEverything() {
        // The match sits in a group that is collapsed by default; a search opens it anyway.
        assertEquals(listOf("G1:1/0:0+D", "G2:1/0:1+D", "P11@2:2"), layout(ContactTreeExpansion(closed = setOf(1)), "  АНН "))
        // A query spelled with е finds contact 14, whose name has ё.
        assertEquals(listOf("G5:1/1:0+P", "P14@5:1"), layout(query = "алена"))
        // 20 matches the number 205 of contact 12 as a substring.
        assertEquals(listOf("G3:1/null:0+D", "P12@3:1"), layout(query = "20"))
        assertEquals(listOf("G-1:1/null:0+N", "P13@-1:1"), layout(query = "vera"))
        assertEquals(emptyList<String>(), layout(query = "nobody"))
        // A blank query behaves exactly like no query.
        assertEquals(layout(), layout(query = "   "))
    }

    @Test
    fun searchRulesFoldCaseAndYo() {
        // foldForSearch lowers case and turns ё into е.
        assertEquals("елка", foldForSearch("ЁЛКА"))
        val noNumber = Contact(1, "Пётр", "petr")
        // An empty query matches everyone, and a contact without a number matches no digit query.
        assertTrue(matchesQuery(noNumber, ""))
        assertTrue(matchesQuery(noNumber, foldForSearch("ПЕТР")))
        assertTrue(matchesQuery(noNumber, "petr"))
        assertFalse(matchesQuery(noNumber, "1"))
        // shortNameOf collapses repeated spaces and keeps the first two words.
        assertEquals("Анна Сергеевна", shortNameOf("Анна  Сергеевна Ким"))
        // sortKeyOf puts a Cyrillic name before a Latin one, even one from late in the Cyrillic
        // alphabet.
        assertTrue(sortKeyOf("Юля") < sortKeyOf("Adam"))
    }
}
