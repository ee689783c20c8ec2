/*
 * Fixed tag strings that name each recordings screen element for UI tests, with one extra tag per
 * list row.
 */
package ru.ralrenix.feature.recordings.impl.presentation

object RecordingsTestTags {
    const val SCREEN = "recordings_screen"
    const val LIST = "recordings_list"
    const val EMPTY = "recordings_empty"
    const val FAILED = "recordings_failed"
    const val SEARCH_OPEN = "recordings_search_open"
    const val SEARCH = "recordings_search"
    const val SEARCH_CLEAR = "recordings_search_clear"
    const val PLAYER = "recordings_player"
    const val PLAYER_CLOSE = "recordings_player_close"

    /**
     * The tag is unique only as far as ids are: id "a1" gives "recordings_row_a1".
     */
    fun row(id: String) = "recordings_row_$id"
}
