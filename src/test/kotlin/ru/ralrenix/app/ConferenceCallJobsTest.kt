/*
 * Drives the ivanova account through conference call jobs in the app UI under Robolectric, while
 * Peer objects act as other members on their own protocol clients and report what the server tells
 * them of ivanova. Each test creates the peers it needs before enterCall, so they are already in
 * "planerka" when ivanova joins. Most checks pair a UI click with a wait on what a peer sees,
 * because media state reaches peers asynchronously. Peers are gathered in one list so that close
 * can shut them before the driver, and every wait shares AppDriver.TIMEOUT_MILLIS.
 */
package ru.ralrenix.app

import android.Manifest
import android.media.AudioDeviceInfo
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasAnyAncestor
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextReplacement
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ralrenix.app.shared.generated.resources.Res as AppRes
import ralrenix.app.shared.generated.resources.call_ended_ack
import ralrenix.core.ui.widget.generated.resources.Res as CoreRes
import ralrenix.core.ui.widget.generated.resources.audio_route_earpiece
import ralrenix.feature.chats.impl.generated.resources.Res as ChatsRes
import ralrenix.feature.chats.impl.generated.resources.chat_back
import ralrenix.feature.chats.impl.generated.resources.chat_meeting_title
import ralrenix.feature.conference.call.impl.generated.resources.Res as CallRes
import ralrenix.feature.conference.call.impl.generated.resources.call_connecting
import ralrenix.feature.conference.call.impl.generated.resources.call_reconnecting
import ru.ralrenix.core.ui.navigation.Navigator
import ru.ralrenix.feature.chats.api.FeatureChatRoute
import ru.ralrenix.feature.chats.api.model.ChatKey
import ru.ralrenix.feature.conference.call.impl.domain.model.CallLayout
import ru.ralrenix.feature.conference.call.impl.presentation.ConferenceCallTestTags.layoutOption
import ru.ralrenix.feature.main.api.MainTab
import ru.ralrenix.media.rtc.api.ConferenceSessionController
import ru.ralrenix.media.rtc.api.MediaKind
import ru.ralrenix.media.rtc.impl.internal.protocol.MemberActionDto
import ru.ralrenix.media.rtc.impl.internal.protocol.MemberStateDto
import ru.ralrenix.testing.AppDriver

/** Conference call jobs from `AppActivity`: ivanova in "planerka" with other users on their own clients. */
@RunWith(RobolectricTestRunner::class)
class ConferenceCallJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * The driver grants the notification, microphone and camera permissions that the call's
     * controls use.
     */
    private val app = AppDriver(
        compose,
        grant = listOf(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA),
    )
    /**
     * Holds every Peer made through peer(), so that close can shut each one after the test.
     */
    private val peers = mutableListOf<Peer>()

    @After
    fun close() {
        // Peers close before the app driver whose fixture created their clients.
        peers.forEach { it.close() }
        app.close()
    }

    /**
     * Constructing a Peer joins it to its meeting, and the peer is registered here for close.
     */
    private fun peer(login: String) = Peer(app.fixture, login).also { peers += it }

    /** Signs ivanova in and enters "planerka" through the meetings list and the join preview, until connected. */
    private fun enterCall() {
        // The earpiece and speaker are listed before sign-in, so the call's audio routes have them
        // to offer.
        phoneAudio()
        app.startSignedIn("ivanova")
        app.openTab(MainTab.Meetings)
        app.await("meetings_card_planerka").performClick()
        app.await("conference_join_submit").performClick()
        app.await("conference_call_screen")
        // The text is resolved from the same resource the screen uses, so the check matches
        // whatever the UI renders.
        val connecting = text(CallRes.string.call_connecting)
        compose.waitUntil(AppDriver.TIMEOUT_MILLIS) {
            // The call counts as connected once the participants button exists and no longer
            // carries the connecting text.
            compose.onAllNodes(hasTestTag("conference_call_participants") and !hasText(connecting)).fetchSemanticsNodes().isNotEmpty()
        }
    }

    /**
     * ivanova's server id, looked up on every read; peers key their member rows by it.
     */
    private val me get() = app.fixture.server.userId("ivanova")

    /** Waits until this user is told of ivanova's state passing [check]. */
    private fun Peer.awaitMe(check: (MemberStateDto) -> Boolean) =
        compose.waitUntil(AppDriver.TIMEOUT_MILLIS) { sees(me)?.let(check) == true }

    /**
     * Returns as soon as no node carries [tag], so it also passes at once if the tag never
     * appeared.
     */
    private fun awaitGone(tag: String) =
        compose.waitUntil(AppDriver.TIMEOUT_MILLIS) { compose.onAllNodesWithTag(tag).fetchSemanticsNodes().isEmpty() }

    /**
     * Picks [layout] by its option tag, then waits for the sheet to close so the next action
     * reaches the stage and not the sheet.
     */
    private fun chooseLayout(layout: CallLayout) {
        compose.onNodeWithTag("conference_call_layout").performClick()
        app.await(layoutOption(layout)).performClick()
        awaitGone("conference_call_layout_sheet")
    }

    @Test
    fun `the others show in each layout, a screen share is presented, and the participants sheet searches and opens a profile`() {
        // petrov publishes a camera before ivanova joins, and sidorova joins with nothing
        // published, so the call has two other members.
        val petrov = peer("petrov")
        petrov.publish(MediaKind.CAMERA)
        peer("sidorova")
        enterCall()
        // Speaker is the stage shown first, and the wait on "Пётр Петров" makes sure the others
        // are rendered before the layouts are switched.
        app.await("conference_call_stage_speaker")
        compose.waitUntil(AppDriver.TIMEOUT_MILLIS) { compose.onAllNodes(hasText("Пётр Петров")).fetchSemanticsNodes().isNotEmpty() }
        chooseLayout(CallLayout.GALLERY)
        app.await("conference_call_stage_gallery")
        chooseLayout(CallLayout.AUDIO_ONLY)
        app.await("conference_call_stage_audio_only")
        // The others share one roster row, and each cell gets its part of the width.
        listOf("Пётр", "Анна").forEach {
            compose.onNode(hasText(it) and hasAnyAncestor(hasTestTag("conference_call_stage_audio_only"))).assertIsDisplayed()
        }
        chooseLayout(CallLayout.SPEAKER)
        app.await("conference_call_stage_speaker")

        // petrov's screen share replaces the speaker stage with the presentation stage.
        petrov.publish(MediaKind.SCREEN)
        app.await("conference_call_stage_presentation")

        compose.onNodeWithTag("conference_call_participants").performClick()
        app.await("conference_call_participants_sheet")
        // Three rows: ivanova and the two peers.
        compose.onAllNodesWithTag("conference_call_participant_row").assertCountEquals(3)
        // The query "Сидор" leaves a single row, and clicking it opens that member's profile
        // sheet.
        compose.onNodeWithTag("conference_call_participants_search").performTextReplacement("Сидор")
        compose.onAllNodesWithTag("conference_call_participant_row").assertCountEquals(1)
        compose.onNodeWithTag("conference_call_participant_row").performClick()
        app.await("conference_call_profile_sheet")
        compose.onNodeWithText("Менеджер по продажам").assertExists()
    }

    @Test
    fun `the microphone and camera go off and on, the camera flips, incoming audio mutes, and the chosen route holds`() {
        val petrov = peer("petrov")
        enterCall()
        // After the join, petrov sees ivanova's microphone on and her camera off.
        petrov.awaitMe { it.hasMicrophone == 1 && it.hasCamera == 0 }

        // Each toggle is confirmed on petrov's side, which proves the change went through the
        // server and not only to the button.
        compose.onNodeWithTag("conference_call_mic").performClick()
        petrov.awaitMe { it.hasMicrophone == 0 }
        // The mic button is selected while the microphone is off.
        compose.onNodeWithTag("conference_call_mic").assertIsSelected()
        compose.onNodeWithTag("conference_call_mic").performClick()
        petrov.awaitMe { it.hasMicrophone == 1 }

        compose.onNodeWithTag("conference_call_camera").performClick()
        petrov.awaitMe { it.hasCamera == 1 }
        compose.onNodeWithTag("conference_call_more").performClick()
        app.await("conference_call_more_flip").performClick()
        // The camera flip and the incoming mute are invisible to peers, so they are read from the
        // session controller in Koin.
        val session = app.fixture.koin.get<ConferenceSessionController>()
        compose.waitUntil(AppDriver.TIMEOUT_MILLIS) { !session.frontCamera.value }
        awaitGone("conference_call_more_sheet")
        compose.onNodeWithTag("conference_call_camera").performClick()
        petrov.awaitMe { it.hasCamera == 0 }

        compose.onNodeWithTag("conference_call_audio").performClick()
        app.await("conference_call_audio_mute").performClick()
        compose.waitUntil(AppDriver.TIMEOUT_MILLIS) { session.incomingAudioMuted.value }
        awaitGone("conference_call_audio_sheet")
        // The audio button stays selected while incoming audio is muted.
        compose.onNodeWithTag("conference_call_audio").assertIsSelected()
        compose.onNodeWithTag("conference_call_audio").performClick()
        // The earpiece route is chosen by its label and confirmed on the AudioManager's
        // communication device, an earpiece that exists only because phoneAudio added it.
        compose.onNodeWithText(text(CoreRes.string.audio_route_earpiece)).performClick()
        awaitGone("conference_call_audio_sheet")
        compose.waitUntil(AppDriver.TIMEOUT_MILLIS) { audioManager().communicationDevice?.type == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE }
    }

    @Test
    fun `the server's member actions stop the microphone and the camera, and its leave ends the call with the ended dialog`() {
        val petrov = peer("petrov")
        enterCall()
        // The camera is turned on first, so the server's camera action has something to stop.
        compose.onNodeWithTag("conference_call_camera").performClick()
        petrov.awaitMe { it.hasMicrophone == 1 && it.hasCamera == 1 }

        // Each server member action targets ivanova's id in "planerka" and is confirmed both at
        // petrov and on the matching button.
        app.fixture.server.memberAction("planerka", MemberActionDto.ACTION_TURN_MICROPHONE, listOf(me))
        petrov.awaitMe { it.hasMicrophone == 0 && it.hasCamera == 1 }
        compose.onNodeWithTag("conference_call_mic").assertIsSelected()
        app.fixture.server.memberAction("planerka", MemberActionDto.ACTION_TURN_CAMERA, listOf(me))
        petrov.awaitMe { it.hasCamera == 0 }
        compose.onNodeWithTag("conference_call_camera").assertIsSelected()

        // A server disconnect ends the call: the ended dialog appears, petrov sees ivanova
        // deleted, and the call screen goes away.
        app.fixture.server.memberAction("planerka", MemberActionDto.ACTION_DISCONNECT, listOf(me))
        app.await("call_ended_dialog")
        petrov.awaitMe { it.deleted != 0 }
        awaitGone("conference_call_screen")
        compose.onNodeWithText(text(AppRes.string.call_ended_ack)).performClick()
        awaitGone("call_ended_dialog")
    }

    @Test
    fun `a minimized call returns from the call bar, and after hang-up it is listed under Past`() {
        enterCall()
        // Minimizing leads to the meetings screen with the in-progress bar; tapping the bar
        // restores the call and hides the bar.
        compose.onNodeWithTag("conference_call_minimize").performClick()
        app.await("meetings_screen")
        app.await("call_in_progress_bar").performClick()
        app.await("conference_call_screen")
        awaitGone("call_in_progress_bar")

        compose.onNodeWithTag("conference_call_hangup").performClick()
        app.await("meetings_screen")
        awaitGone("conference_call_screen")
        // The hub is read under its lock, and the wait makes sure ivanova has left the conference
        // on the server before the Past tab is checked.
        compose.waitUntil(AppDriver.TIMEOUT_MILLIS) { app.fixture.server.hub.locked { !app.fixture.server.hub.conferences.inSession(me) } }
        compose.onNodeWithTag("meetings_tab_past").performClick()
        app.await("meetings_list")
        compose.onNode(hasText("Планёрка") and hasAnyAncestor(hasTestTag("meetings_list"))).assertExists()
    }

    @Test
    fun `a dropped control connection shows the reconnecting notice and the call goes on`() {
        val petrov = peer("petrov")
        enterCall()
        petrov.awaitMe { it.hasMicrophone == 1 }
        // The join's row already lists the microphone; the drop waits until it is published.
        compose.waitUntil(AppDriver.TIMEOUT_MILLIS) { petrov.toldOf(me, MediaKind.MICROPHONE) }
        // The server drops ivanova's connections; the reconnecting notice must first appear and
        // then disappear.
        app.fixture.server.dropConnections(me)
        val notice = hasText(text(CallRes.string.call_reconnecting))
        compose.waitUntil(AppDriver.TIMEOUT_MILLIS) { compose.onAllNodes(notice).fetchSemanticsNodes().isNotEmpty() }
        compose.waitUntil(AppDriver.TIMEOUT_MILLIS) { compose.onAllNodes(notice).fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithTag("conference_call_screen").assertExists()
        // A mic toggle after the reconnect still reaches petrov, and deleted == 0 shows that the
        // drop never removed ivanova from the meeting.
        compose.onNodeWithTag("conference_call_mic").performClick()
        petrov.awaitMe { it.hasMicrophone == 0 && it.deleted == 0 }
    }

    @Test
    fun `chat from the call opens the meeting's chat over the call`() {
        enterCall()
        compose.onNodeWithTag("conference_call_more").performClick()
        app.await("conference_call_chat").performClick()
        app.await("chat_screen")
        // The meeting's chat has a fixed title; which chat it is shows only in the route.
        compose.onNode(hasText(text(ChatsRes.string.chat_meeting_title)) and hasAnyAncestor(hasTestTag("chat_screen"))).assertExists()
        // The top of the main scope's back stack must be the chat route for planerka's conference
        // key, marked as opened in a meeting.
        assertEquals(FeatureChatRoute(ChatKey.conference("planerka").raw, inMeeting = true), app.fixture.koin.getScope("main").get<Navigator>().backStack.last())
        // The call keeps running behind the chat, so the in-progress bar is shown.
        app.await("call_in_progress_bar")
        // Back from the chat returns to the call screen.
        compose.onNode(hasContentDescription(text(ChatsRes.string.chat_back))).performClick()
        app.await("conference_call_screen")
    }
}
