package ru.ralrenix.app.shared.call

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlin.time.Clock
import kotlinx.coroutines.delay
import org.koin.compose.koinInject
import ru.ralrenix.core.common.formatCallDuration
import ru.ralrenix.core.ui.navigation.Navigator
import ru.ralrenix.feature.call.personal.api.CallSetupScreenPresence
import ru.ralrenix.feature.conference.call.api.CallScreenPresence
import ru.ralrenix.feature.conference.call.api.FeatureConferenceCallRoute
import ru.ralrenix.media.rtc.api.ConferenceSession
import ru.ralrenix.media.rtc.api.LocalMediaController
import ru.ralrenix.media.rtc.api.MediaKind
import ru.ralrenix.media.rtc.api.publishes

private const val TIMER_TICK_MILLIS = 1_000L
private const val MILLIS_PER_SECOND = 1_000L

/**
 * Host that renders the [CallInProgressBar] at the application level.
 *
 * The visibility decision is delegated to [CallBarRule]; this composable
 * owns the timer loop (kotlin.time.Clock driven elapsed-time tick) and the
 * Navigator-based re-entry callback.
 *
 * The conference name is rendered verbatim from [ConferenceSession.conferenceName].
 */
@Composable
fun CallInProgressHost(
    modifier: Modifier = Modifier,
    session: ConferenceSession = koinInject(),
    localMedia: LocalMediaController = koinInject(),
    navigator: Navigator = koinInject(),
    presence: CallScreenPresence = koinInject(),
    setupPresence: CallSetupScreenPresence = koinInject(),
) {
    val state by session.state.collectAsStateWithLifecycle()
    val tag by session.conferenceTag.collectAsStateWithLifecycle()
    val name by session.conferenceName.collectAsStateWithLifecycle()
    val joinedAt by session.joinedAtMillis.collectAsStateWithLifecycle()
    val isPersonal by session.isPersonalCall.collectAsStateWithLifecycle()
    // Read mic/cam publishing in the Compose reactive scope so the
    // re-entry callback uses the current device state.
    val devices by localMedia.devices.collectAsStateWithLifecycle()

    // The bar is shown only for an active call with a known conference tag,
    // subject to the screen-presence and back-stack checks in CallBarRule.
    val callScreenVisible by presence.visible.collectAsStateWithLifecycle()
    val callSetupScreenVisible by setupPresence.visible.collectAsStateWithLifecycle()
    val shouldShow =
        CallBarRule.shows(
            callActive = state.isActive && tag.isNotEmpty(),
            onCallScreen = callScreenVisible,
            onCallSetupScreen = callSetupScreenVisible,
            top = navigator.backStack.lastOrNull(),
        )
    // Returning before `remember` and `LaunchedEffect` drops them from composition while the bar
    // is hidden, so the timer stops and the label starts empty again when the bar reappears.
    if (!shouldShow) return

    // `joinedAt` is null until the session has joined; once set, the
    // elapsed-time label is refreshed once per second.
    var elapsed by remember { mutableStateOf("") }
    // Keyed on `joinedAt`, so a new join time restarts the loop. If it turns null, the loop is
    // cancelled and `elapsed` keeps its last text.
    LaunchedEffect(joinedAt) {
        val startedAt = joinedAt ?: return@LaunchedEffect
        while (true) {
            // Each tick recomputes from the clock, so delay drift does not add up. Integer
            // division truncates, for example 65_400 ms gives 65 seconds.
            val seconds = (Clock.System.now().toEpochMilliseconds() - startedAt) / MILLIS_PER_SECOND
            elapsed = formatCallDuration(seconds)
            // Waiting after the update shows the first label at once instead of one tick later.
            delay(TIMER_TICK_MILLIS)
        }
    }
    val durationLabel = elapsed

    // If the conference call route sits directly below the top of the back
    // stack, pop back to it; otherwise navigate to a new call route carrying
    // the current mic/cam publishing state.
    val navigateBack: () -> Unit =
        {
            val priorRoute = navigator.backStack.getOrNull(navigator.backStack.lastIndex - 1)
            if (priorRoute is FeatureConferenceCallRoute) {
                // Popping reuses the call screen already below instead of stacking a second call
                // route.
                navigator.back()
            } else {
                navigator.navigate(
                    FeatureConferenceCallRoute(
                        tag = tag,
                        withMicrophone = devices.publishes(MediaKind.MICROPHONE),
                        withCamera = devices.publishes(MediaKind.CAMERA),
                    ),
                )
            }
        }

    CallInProgressBar(
        conferenceName = name,
        elapsedText = durationLabel,
        personal = isPersonal,
        onClick = navigateBack,
        modifier = modifier,
    )
}
