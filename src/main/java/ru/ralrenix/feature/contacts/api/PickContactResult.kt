/*
 * Serializable navigation result carrying the chosen contact ids, none by default, with a
 * companion helper for sample values.
 */
package ru.ralrenix.feature.contacts.api

import kotlinx.serialization.Serializable
import ru.ralrenix.core.ui.navigation.NavigationResult

@Serializable
data class PickContactResult(
    val contactIds: List<Long> = emptyList(),
) : NavigationResult {
    companion object {
        /**
         * Each index yields two consecutive ids, so index 0 gives [2, 3] and index 5 gives [7, 8].
         */
        fun fake(index: Int = 0): PickContactResult = PickContactResult(
            contactIds = listOf(index.toLong() + 2, index.toLong() + 3),
        )
    }
}
