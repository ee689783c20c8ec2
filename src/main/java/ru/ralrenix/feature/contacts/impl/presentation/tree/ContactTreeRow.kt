/*
 * Models the rows of a flattened contact tree, group headers and the people under them, each with
 * a list key and an indent level. Keys are prefixed by row type so a group and a person sharing an
 * id differ, and person keys add the group id so one person shown in two groups stays distinct.
 */
package ru.ralrenix.feature.contacts.impl.presentation.tree

sealed interface ContactTreeRow {
    val key: String
    val level: Int

    data class Group(
        val id: Long,
        val name: String?,
        val count: Int,
        val online: Int? = null,
        val isExpanded: Boolean,
        override val level: Int,
        val kind: GroupKind = GroupKind.Department,
    ) : ContactTreeRow {
        override val key: String get() = "group:$id"

        companion object {
            /**
             * Index 0 gives an expanded group of 3 with 2 online; index 1 gives a collapsed group
             * of 2 with no online count.
             */
            fun fake(index: Int = 0) = Group(
                id = 1L + index,
                name = if (index == 0) "Контакты компании" else "Личные контакты",
                count = 3 - index,
                online = if (index == 0) 2 else null,
                isExpanded = index == 0,
                level = 0,
            )
        }
    }

    data class Person(
        val id: Long,
        val groupId: Long,
        val shortName: String,
        val fullName: String,
        val position: String? = null,
        val avatarHash: String?,
        val isOnline: Boolean,
        val isSelf: Boolean,
        override val level: Int,
    ) : ContactTreeRow {
        override val key: String get() = "person:$groupId:$id"

        companion object {
            /**
             * Name, position and online state cycle with the index, so index 4 gives Борис Тестов,
             * position "Инженер", online.
             */
            fun fake(index: Int = 0): Person {
                val names = listOf("Мария Иванова", "Борис Тестов", "Ольга Смирнова")
                val name = names[index % names.size]
                return Person(
                    id = 2L + index,
                    groupId = 1L,
                    shortName = name,
                    fullName = name,
                    position = listOf("Руководитель проектов", "Инженер", null)[index % 3],
                    avatarHash = null,
                    isOnline = index % 2 == 0,
                    isSelf = false,
                    level = 1,
                )
            }
        }
    }
}
