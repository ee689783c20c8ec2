/*
 * Holds the whole recordings screen as one immutable value that the view model replaces by
 * copying; fake builds sample content.
 */
package ru.ralrenix.feature.recordings.impl.presentation

import ru.ralrenix.feature.recordings.impl.domain.model.Recording

/** Экран записей. [items] — уже отфильтрованный запросом список. */
data class RecordingsState(
    val isLoading: Boolean = false,
    val query: String = "",
    val searching: Boolean = false,
    val items: List<Recording> = emptyList(),
    val failed: Boolean = false,
    val playing: Playback? = null,
) {
    companion object {
        /**
         * The range is inclusive, so index 2 yields four items, Recording.fake(2) through
         * Recording.fake(5).
         */
        fun fake(index: Int = 0): RecordingsState =
            RecordingsState(items = (index .. index + 3).map { Recording.fake(it) })
    }
}
