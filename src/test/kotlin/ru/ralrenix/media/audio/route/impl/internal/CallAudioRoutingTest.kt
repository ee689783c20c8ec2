/*
 * Checks that DefaultCallAudioRouting, once started, leaves a speaker chosen after the earpiece
 * selected. A fake AudioRouteController keeps the routes and the selected route in state flows.
 * The unconfined test dispatcher runs the routing's reactions at once on each selection, so the
 * assertion sees their outcome.
 */
package ru.ralrenix.media.audio.route.impl.internal

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.test.UnconfinedTestDispatcher
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Test
import ru.ralrenix.media.audio.route.api.AudioRouteController
import ru.ralrenix.media.audio.route.api.AudioRouteId
import ru.ralrenix.media.audio.route.api.AudioRouteInfo

@OptIn(ExperimentalCoroutinesApi::class)
class CallAudioRoutingTest {

    @Test
    fun `a speaker chosen by hand after the earpiece stays`() = runTest(UnconfinedTestDispatcher()) {
        val speaker = AudioRouteInfo.fake(0)
        val earpiece = AudioRouteInfo.fake(1)
        val controller = object : AudioRouteController {
            override val routes = MutableStateFlow(listOf(earpiece, speaker))
            override val selectedRoute = MutableStateFlow<AudioRouteInfo?>(speaker)
            // Sets the route with that id from the list; an id that is not in the list makes first
            // throw NoSuchElementException.
            override fun selectRoute(id: AudioRouteId) {
                selectedRoute.value = routes.value.first { it.id == id }
            }
        }
        val routing = DefaultCallAudioRouting(controller, backgroundScope)
        routing.start()
        controller.selectRoute(earpiece.id)
        controller.selectRoute(speaker.id)
        assertEquals(speaker, controller.selectedRoute.value)
        routing.stop()
    }
}
