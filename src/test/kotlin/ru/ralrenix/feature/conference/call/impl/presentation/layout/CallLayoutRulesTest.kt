/*
 * Checks the pure layout rules of the call screen. CallLayoutArrangement turns a layout mode, the
 * tiles, an optional focus id, an optional screen share and a gallery capacity into a
 * Presentation, Speaker, Gallery or AudioOnly arrangement. StageFocusPolicy derives the next stage
 * focus from the previous focus, the current speaker and the tiles still present.
 * GalleryPageFollowRule decides from two timestamps whether the gallery may jump to the speaker's
 * page.
 */
package ru.ralrenix.feature.conference.call.impl.presentation.layout

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import ru.ralrenix.feature.conference.call.impl.domain.model.CallLayout
import ru.ralrenix.feature.conference.call.impl.presentation.CallTileUi
import ru.ralrenix.feature.conference.call.impl.presentation.ScreenShareUi
import ru.ralrenix.media.rtc.api.RemoteVideoStream

class CallLayoutRulesTest {
    // fake(0) is self (id 100); peers are 101, 102, ...
    private fun tiles(n: Int) = List(n) { CallTileUi.fake(it) }

    @Test
    fun shareReplacesGalleryAndSpeakerButNotAudioOnly() {
        val share = ScreenShareUi.fake()
        // Self listed last still leads the strip; six faces keep three and count three hidden.
        val six = tiles(6).drop(1) + CallTileUi.fake(0)
        // The cast fails the test if a share in gallery mode produces anything other than a
        // Presentation.
        val p = CallLayoutArrangement.of(CallLayout.GALLERY, six, null, share) as CallLayoutArrangement.Presentation
        assertEquals(listOf(100L, 101L, 102L), p.strip.map { it.clientId })
        assertEquals(3, p.hidden)
        // Four tiles fill the strip without a hidden count, whereas six tiles gave three tiles
        // plus a count of three.
        val four = CallLayoutArrangement.of(CallLayout.SPEAKER, tiles(4), null, share) as CallLayoutArrangement.Presentation
        assertEquals(4, four.strip.size)
        assertEquals(0, four.hidden)
        // Audio-only mode ignores the share and keeps every tile in the given order.
        val audio = CallLayoutArrangement.of(CallLayout.AUDIO_ONLY, tiles(3), null, share)
        assertEquals(CallLayoutArrangement.AudioOnly(tiles(3)), audio)
    }

    @Test
    fun speakerStagePrefersFocusThenVideoThenFirstPeerThenSelf() {
        // Only the tile at index 2, client 102, gets video.
        val video = RemoteVideoStream.fake().source
        val withVideo = tiles(4).mapIndexed { i, t -> if (i == 2) t.copy(video = video) else t }
        fun stageOf(list: List<CallTileUi>, focus: Long?) =
            (CallLayoutArrangement.of(CallLayout.SPEAKER, list, focus) as CallLayoutArrangement.Speaker).stage?.clientId
        // A focus on a peer (103) wins even over the video tile. A focus on self (100) is ignored
        // and falls through to the video tile. With no video the first peer takes the stage, self
        // takes it only when alone, and no tiles give no stage.
        assertEquals(103L, stageOf(withVideo, 103L))
        assertEquals(102L, stageOf(withVideo, 100L))
        assertEquals(102L, stageOf(withVideo, null))
        assertEquals(101L, stageOf(tiles(4), null))
        assertEquals(100L, stageOf(tiles(1), null))
        assertNull(stageOf(emptyList(), null))
    }

    @Test
    fun speakerStripKeepsSelfAndCountsTheRest() {
        // Self plus six peers, 104 on stage: strip is self and two peers, three hidden.
        val s = CallLayoutArrangement.of(CallLayout.SPEAKER, tiles(7), 104L) as CallLayoutArrangement.Speaker
        assertEquals(104L, s.stage?.clientId)
        assertEquals(listOf(100L, 101L, 102L), s.strip.map { it.clientId })
        assertEquals(3, s.hidden)
        // Self on stage leaves all four slots to nobody else.
        val alone = CallLayoutArrangement.of(CallLayout.SPEAKER, tiles(1), null) as CallLayoutArrangement.Speaker
        assertEquals(100L, alone.stage?.clientId)
        assertTrue(alone.strip.isEmpty())
        // Self plus three peers fit the strip exactly.
        val four = CallLayoutArrangement.of(CallLayout.SPEAKER, tiles(4), 101L) as CallLayoutArrangement.Speaker
        // The stage tile 101 is left out of the strip, and the strip keeps the remaining tiles in
        // input order.
        assertEquals(listOf(100L, 102L, 103L), four.strip.map { it.clientId })
        assertEquals(0, four.hidden)
    }

    @Test
    fun galleryPagesSelfFirstAndFindsTheSpeakerPage() {
        // Self is moved to the front even though it is listed last. Pages are then filled in that
        // order up to galleryCapacity 3, so 106 lands on page index 2.
        val list = tiles(8).drop(1) + CallTileUi.fake(0)
        val g = CallLayoutArrangement.of(CallLayout.GALLERY, list, 106L, galleryCapacity = 3) as CallLayoutArrangement.Gallery
        assertEquals(listOf(listOf(100L, 101L, 102L), listOf(103L, 104L, 105L), listOf(106L, 107L)), g.pages.map { p -> p.map { it.clientId } })
        assertEquals(2, g.speakerPage)
        // Columns depend on how many tiles a page holds: the full first page of three uses two
        // columns, and the last page of two uses one.
        assertEquals(2, g.columnsOn(0))
        assertEquals(1, g.columnsOn(2))
        // A focus id that matches no tile gives no speaker page.
        assertNull((CallLayoutArrangement.of(CallLayout.GALLERY, list, 999L) as CallLayoutArrangement.Gallery).speakerPage)
        // No tiles still give one empty page rather than no pages.
        val empty = CallLayoutArrangement.of(CallLayout.GALLERY, emptyList(), null) as CallLayoutArrangement.Gallery
        assertEquals(listOf(emptyList<CallTileUi>()), empty.pages)
    }

    @Test
    fun stageFocusFollowsPeersAndSticksWhilePresent() {
        val t = tiles(3)
        // A peer who starts speaking takes focus from the previous one.
        assertEquals(102L, StageFocusPolicy.next(101L, 102L, t))
        // Self speaking or nobody speaking keeps the previous focus while that peer stays.
        assertEquals(101L, StageFocusPolicy.next(101L, 100L, t))
        assertEquals(101L, StageFocusPolicy.next(101L, null, t))
        // A departed or self focus clears.
        assertNull(StageFocusPolicy.next(105L, null, t))
        // Self as the previous focus clears even while self is speaking, so self does not keep the
        // focus in these cases.
        assertNull(StageFocusPolicy.next(100L, 100L, t))
    }

    @Test
    fun galleryFollowsTheSpeakerOnlyAMinuteAfterASwipe() {
        // Without a recorded swipe the gallery follows. After a swipe at 1,000 it waits until
        // 61,000, which is 60,000 ms later. A time before the swipe does not follow.
        assertTrue(GalleryPageFollowRule.shouldFollow(null, 5L))
        assertFalse(GalleryPageFollowRule.shouldFollow(1_000L, 60_999L))
        assertTrue(GalleryPageFollowRule.shouldFollow(1_000L, 61_000L))
        assertFalse(GalleryPageFollowRule.shouldFollow(1_000L, 0L))
    }
}
