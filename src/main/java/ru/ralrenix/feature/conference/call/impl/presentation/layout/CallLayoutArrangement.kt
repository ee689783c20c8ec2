package ru.ralrenix.feature.conference.call.impl.presentation.layout

import ru.ralrenix.feature.conference.call.impl.domain.model.CallLayout
import ru.ralrenix.feature.conference.call.impl.presentation.CallTileUi
import ru.ralrenix.feature.conference.call.impl.presentation.ScreenShareUi

/**
 * Pure arrangement engine for the Call Layout — no Compose side effects.
 * Given a layout mode, the current face list, the focused face and
 * (optionally) an in-flight screen share, it returns a tile arrangement the
 * overlay renders directly.
 *
 * Exhaustive over [CallLayout] — adding a fourth mode will not compile until
 * its arrangement is defined.
 */
sealed interface CallLayoutArrangement {

    /** Gallery: paged `ceil(N / capacity)` contract; the focused speaker's page is exposed so the overlay can jump to it. */
    data class Gallery(
        /** One tile list per page; never empty, last page may be partial. */
        val pages: List<List<CallTileUi>>,
        /**
         * Page index the focused face is on (prompt jump-to-speaker),
         * or null when the focused face is not in the list — see [GalleryPageFollowRule].
         */
        val speakerPage: Int?,
    ) : CallLayoutArrangement {
        val tiles: List<CallTileUi> get() = pages.flatten()

        /**
         * Column count of one page: one column for a page of ≤ [SINGLE_COLUMN_UP_TO]
         * faces, two from three faces on — see [columnsFor].
         */
        fun columnsOn(page: Int): Int = columnsFor(pages.getOrNull(page)?.size ?: 0)
    }

    /** Speaker: big stage (nullable — may be empty) plus strip holding the self face unless it is on stage. */
    data class Speaker(
        val stage: CallTileUi?,
        /** Self first, then non-stage peers; capped at [STRIP_SLOTS]. */
        val strip: List<CallTileUi>,
        /** Faces that fit neither stage nor strip. */
        val hidden: Int,
    ) : CallLayoutArrangement

    /** Screen share present: presenter rectangle + compact strip capped at [STRIP_SLOTS]. */
    data class Presentation(
        val share: ScreenShareUi,
        val strip: List<CallTileUi>,
        val hidden: Int,
    ) : CallLayoutArrangement

    /** Audio-only: every member as an avatar row. */
    data class AudioOnly(val rows: List<CallTileUi>) : CallLayoutArrangement

    companion object {
        /** Tiles per gallery page on a phone. */
        const val GALLERY_CAPACITY_PHONE = 6

        /** Slots in the compact strip. */
        const val STRIP_SLOTS = 4

        /**
         * Widest page that keeps a single-column cell: up to this many faces on
         * one page render one column. A page of three or more opens the
         * second column.
         */
        private const val SINGLE_COLUMN_UP_TO = 2

        /**
         * The tile layout decision as a pure function of the face count on one
         * page: [SINGLE_COLUMN_UP_TO] faces or fewer render one full-width
         * column; from three faces on the grid opens a second column.
         */
        fun columnsFor(tiles: Int): Int = if (tiles <= SINGLE_COLUMN_UP_TO) 1 else 2

        fun of(
            layout: CallLayout,
            tiles: List<CallTileUi>,
            focusedClientId: Long?,
            share: ScreenShareUi? = null,
            galleryCapacity: Int = GALLERY_CAPACITY_PHONE,
        ): CallLayoutArrangement {
            // A screen share replaces Gallery and Speaker, but audio-only ignores it and still
            // lists every member as a row.
            if (share != null && layout != CallLayout.AUDIO_ONLY) {
                return presentation(share, tiles)
            }
            return when (layout) {
                CallLayout.GALLERY -> gallery(tiles, focusedClientId, galleryCapacity)
                CallLayout.SPEAKER -> speaker(tiles, focusedClientId)
                CallLayout.AUDIO_ONLY -> AudioOnly(tiles)
            }
        }

        private fun presentation(share: ScreenShareUi, tiles: List<CallTileUi>): Presentation {
            // Keep own-face visibility: self first, then peers, capped; one slot is left for the overflow.
            val ordered = tiles.sortedByDescending { it.isSelf }
            // On overflow one slot is kept for the hidden count. For example, 6 faces show 3 with
            // 3 hidden, while exactly 4 show all 4 with 0 hidden.
            val shown = if (ordered.size > STRIP_SLOTS) ordered.take(STRIP_SLOTS - 1) else ordered
            return Presentation(share, shown, ordered.size - shown.size)
        }

        private fun speaker(tiles: List<CallTileUi>, focusedClientId: Long?): Speaker {
            val self = tiles.firstOrNull { it.isSelf }
            val others = tiles.filterNot { it.isSelf }
            // Stage order: the focused peer, then the first peer with video, then the first peer,
            // then self. The stage is null only when the face list is empty.
            val stage = others.firstOrNull { focusedClientId != null && it.clientId == focusedClientId }
                ?: others.firstOrNull { it.video != null }
                ?: others.firstOrNull()
                ?: self
            // Identity compare, so exactly the staged instance leaves the strip.
            val remaining = others.filterNot { it === stage }
            // Strip: self (if not on stage) + remaining peers, capped.
            val fixed = listOfNotNull(self.takeIf { it !== stage })
            // free is 3 when self is in the strip and 4 when self is on stage. It is never below
            // 3, so free - 1 stays positive.
            val free = STRIP_SLOTS - fixed.size
            // Example: self plus 6 peers with one peer on stage gives remaining 5 and free 3. That
            // shows 2 peers and hides 3, and the strip is self plus 2.
            val shown = if (remaining.size > free) remaining.take(free - 1) else remaining
            return Speaker(stage, fixed + shown, remaining.size - shown.size)
        }

        private fun gallery(
            tiles: List<CallTileUi>,
            focusedClientId: Long?,
            capacity: Int,
        ): Gallery {
            // Self first, then peers in their given order.
            val ordered = tiles.sortedByDescending { it.isSelf }
            // An empty face list still yields one empty page, which keeps pages non-empty. chunked
            // throws when capacity is below 1.
            val pages = ordered.chunked(capacity).ifEmpty { listOf(emptyList()) }
            val speakerIndex = ordered.indexOfFirst { focusedClientId != null && it.clientId == focusedClientId }
            // The index comes from the self-first order. With capacity 6, index 7 is on page 1. A
            // focused self face also counts.
            val speakerPage = if (speakerIndex >= 0) speakerIndex / capacity else null
            return Gallery(pages, speakerPage)
        }
    }
}
