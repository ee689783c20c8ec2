/*
 * Models each row of a flat, indented contact picker list as either a group or a person inside a
 * group, with a string key and a nesting level. Companion fake factories build sample rows.
 */
package ru.ralrenix.feature.contacts.impl.presentation.picker

import androidx.compose.runtime.Immutable

/**
 * Строка плоского списка пикера контактов.
 */
@Immutable
sealed interface ContactPickerRow {

    /**
     * Prefixes keep group and person keys apart even when their numeric ids are equal.
     */
    val key: String

    /** Отступ в уровнях; у корневых узлов — 0. */
    val level: Int

    /**
     * Группа контактов.
     */
    data class Group(
        val id: Long,
        val name: String?,
        val count: Int,
        val isExpanded: Boolean,
        val selection: PickerSelection,
        val isEveryone: Boolean,
        override val level: Int,
    ) : ContactPickerRow {

        override val key: String get() = "group:$id"

        companion object {
            @Suppress("TestFunctionName")
            fun fake(index: Int = 0): Group = Group(
                id = 1L + index,
                name = "Контакты компании",
                count = 3,
                isExpanded = true,
                selection = PickerSelection.Some,
                isEveryone = false,
                level = 0,
            )
        }
    }

    /**
     * Запись участника внутри группы. Один пользователь может
     * встречаться под несколькими группами — это разные строки
     * (ключ включает [groupId]).
     */
    data class Person(
        val id: Long,
        val groupId: Long,
        val name: String,
        val avatarHash: String?,
        val isOnline: Boolean,
        val isSelected: Boolean,
        val isExcluded: Boolean,
        val isSelf: Boolean,
        override val level: Int,
    ) : ContactPickerRow {

        /**
         * Including groupId makes the same person distinct per group, e.g. person 2 in group 1
         * gives "person:1:2".
         */
        override val key: String get() = "person:$groupId:$id"

        companion object {
            /**
             * Online status alternates by index parity (index 0 online, 1 offline), and only index
             * 0 is selected; id is 2 + index, so index 0 gives id 2.
             */
            @Suppress("TestFunctionName")
            fun fake(index: Int = 0): Person = Person(
                id = 2L + index,
                groupId = 1L,
                name = "Мария Иванова",
                avatarHash = null,
                isOnline = index.rem(2) == 0,
                isSelected = index == 0,
                isExcluded = false,
                isSelf = false,
                level = 1,
            )
        }
    }
}
