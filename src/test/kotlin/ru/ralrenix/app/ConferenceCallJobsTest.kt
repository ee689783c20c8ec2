package ru.ralrenix.app

import android.Manifest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.test.assertCountEquals
import androidx.compose.ui.test.hasTestTag
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithTag
import androidx.compose.ui.test.onNodeWithTag
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.test.performTextReplacement
import android.media.AudioDeviceInfo
import androidx.compose.ui.test.assertIsSelected
import org.junit.After
import ralrenix.core.ui.widget.generated.resources.Res as CoreRes
import ralrenix.core.ui.widget.generated.resources.audio_route_earpiece
import ru.ralrenix.media.rtc.api.ConferenceSessionController
import ru.ralrenix.media.rtc.impl.internal.protocol.MemberStateDto
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.ralrenix.feature.conference.call.impl.domain.model.CallLayout
import ru.ralrenix.feature.conference.call.impl.presentation.ConferenceCallTestTags.layoutOption
import ru.ralrenix.feature.main.api.MainTab
import ru.ralrenix.media.rtc.api.MediaKind
import ru.ralrenix.testing.AppDriver

/** Conference call jobs from `AppActivity`: ivanova in "planerka" with other users on their own clients. */
@RunWith(RobolectricTestRunner::class)
class ConferenceCallJobsTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = AppDriver(compose, grant = listOf(Manifest.permission.POST_NOTIFICATIONS, Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA))
    private val peers = mutableListOf<Peer>()

    @After
    fun close() {
        peers.forEach { it.close() }
        app.close()
    }

    private fun peer(login: String) = Peer(app.fixture, login).also { peers += it }

    /** Signs ivanova in and enters "planerka" through the meetings list and the join preview. */
    private fun enterCall() {
        phoneAudio()
        app.startSignedIn("ivanova")
        app.openTab(MainTab.Meetings)
        app.await("meetings_card_planerka").performClick()
        app.await("conference_join_submit").performClick()
        app.await("conference_call_screen")
    }

    private fun awaitGone(tag: String) =
        compose.waitUntil(AppDriver.TIMEOUT_MILLIS) { compose.onAllNodesWithTag(tag).fetchSemanticsNodes().isEmpty() }

    private fun chooseLayout(layout: CallLayout) {
        compose.onNodeWithTag("conference_call_layout").performClick()
        // The last rows reach past the sheet's window on the small screen: clicked through semantics.
        app.await(layoutOption(layout)).performClick()
        awaitGone("conference_call_layout_sheet")
    }

    @Test
    fun `the others show in each layout, a screen share is presented, and the participants sheet searches and opens a profile`() {
        val petrov = peer("petrov")
        petrov.publish(MediaKind.CAMERA)
        peer("sidorova")
        enterCall()
        app.await("conference_call_stage_speaker")
        compose.waitUntil(AppDriver.TIMEOUT_MILLIS) { compose.onAllNodes(hasText("Пётр Петров")).fetchSemanticsNodes().isNotEmpty() }
        chooseLayout(CallLayout.GALLERY)
        app.await("conference_call_stage_gallery")
        chooseLayout(CallLayout.AUDIO_ONLY)
        app.await("conference_call_stage_audio_only")
        chooseLayout(CallLayout.SPEAKER)
        app.await("conference_call_stage_speaker")

        petrov.publish(MediaKind.SCREEN)
        app.await("conference_call_stage_presentation")

        compose.onNodeWithTag("conference_call_participants").performClick()
        app.await("conference_call_participants_sheet")
        compose.onAllNodesWithTag("conference_call_participant_row").assertCountEquals(3)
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
        val me = app.fixture.server.userId("ivanova")
        fun seen(check: (MemberStateDto) -> Boolean) =
            compose.waitUntil(AppDriver.TIMEOUT_MILLIS) { petrov.sees(me)?.let(check) == true }
        seen { it.hasMicrophone == 1 && it.hasCamera == 0 }

        compose.onNodeWithTag("conference_call_mic").performClick()
        seen { it.hasMicrophone == 0 }
        compose.onNodeWithTag("conference_call_mic").assertIsSelected()
        compose.onNodeWithTag("conference_call_mic").performClick()
        seen { it.hasMicrophone == 1 }

        compose.onNodeWithTag("conference_call_camera").performClick()
        seen { it.hasCamera == 1 }
        compose.onNodeWithTag("conference_call_more").performClick()
        app.await("conference_call_more_flip").performClick()
        val session = app.fixture.koin.get<ConferenceSessionController>()
        compose.waitUntil(AppDriver.TIMEOUT_MILLIS) { !session.frontCamera.value }
        awaitGone("conference_call_more_sheet")
        compose.onNodeWithTag("conference_call_camera").performClick()
        seen { it.hasCamera == 0 }

        compose.onNodeWithTag("conference_call_audio").performClick()
        app.await("conference_call_audio_mute").performClick()
        compose.waitUntil(AppDriver.TIMEOUT_MILLIS) { session.incomingAudioMuted.value }
        awaitGone("conference_call_audio_sheet")
        compose.onNodeWithTag("conference_call_audio").assertIsSelected()
        compose.onNodeWithTag("conference_call_audio").performClick()
        compose.onNodeWithText(text(CoreRes.string.audio_route_earpiece)).performClick()
        awaitGone("conference_call_audio_sheet")
        compose.waitUntil(AppDriver.TIMEOUT_MILLIS) { audioManager().communicationDevice?.type == AudioDeviceInfo.TYPE_BUILTIN_EARPIECE }
    }
}
