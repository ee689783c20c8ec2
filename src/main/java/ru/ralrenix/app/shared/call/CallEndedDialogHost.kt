/*
 * Shows a one-button dialog once the conference session reports an end reason, and composes
 * nothing while the reason is null. The host keeps the latest non-null join time from the
 * session's stream and stamps the end time once per reason. It formats the difference through
 * CallDuration and durationText. Confirming or dismissing clears the stored join time and calls
 * acknowledgeEnd on the session.
 */
package ru.ralrenix.app.shared.call

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlin.time.Clock
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import ru.ralrenix.core.ui.widget.button.AppButtonStyle
import ru.ralrenix.core.ui.widget.dialog.AppDialog
import ru.ralrenix.media.rtc.api.ConferenceEndReason
import ru.ralrenix.media.rtc.api.ConferenceSession
import ralrenix.app.shared.generated.resources.Res
import ralrenix.app.shared.generated.resources.call_duration_hours
import ralrenix.app.shared.generated.resources.call_duration_minutes
import ralrenix.app.shared.generated.resources.call_duration_under_minute
import ralrenix.app.shared.generated.resources.call_ended_ack
import ralrenix.app.shared.generated.resources.call_ended_body
import ralrenix.app.shared.generated.resources.call_ended_duration
import ralrenix.app.shared.generated.resources.call_ended_personal_title
import ralrenix.app.shared.generated.resources.call_ended_title

/**
 * Диалог о завершении звонка. Время входа хранится как последнее ненулевое значение,
 * чтобы длительность не терялась при сбросе joinedAtMillis.
 */
@Composable
fun CallEndedDialogHost(session: ConferenceSession = koinInject()) {
    val reason by session.endReason.collectAsStateWithLifecycle()
    var lastJoinedAt by remember { mutableStateOf<Long?>(null) }
    // Keyed on session, so collection restarts only for a different session, and it is set up
    // before the early return, so it keeps running while no dialog is shown.
    LaunchedEffect(session) {
        session.joinedAtMillis.collect { if (it != null) lastJoinedAt = it }
    }
    // With no end reason the function returns here, drawing nothing.
    val ended = reason ?: return
    // Keyed on the reason, so recompositions reuse one end time; for example, joined at 1_000 and
    // ended at 61_000 gives 60_000 ms to CallDuration.of.
    val endedAt = remember(ended) { Clock.System.now().toEpochMilliseconds() }
    // Stays null when no join time was recorded, leaving only the body text or no text at all.
    val duration = lastJoinedAt?.let { joined ->
        durationText(CallDuration.of(endedAt - joined))
    }?.let { stringResource(Res.string.call_ended_duration, it) }
    AppDialog(
        title = when (ended) {
            ConferenceEndReason.ENDED_REMOTELY -> stringResource(Res.string.call_ended_title)
            ConferenceEndReason.CALL_ENDED -> stringResource(Res.string.call_ended_personal_title)
        },
        text = if (ended == ConferenceEndReason.ENDED_REMOTELY) {
            // listOfNotNull drops a missing duration, so no empty line follows the body.
            listOfNotNull(
                stringResource(Res.string.call_ended_body),
                duration,
            ).joinToString("\n")
        } else {
            duration
        },
        confirm = stringResource(Res.string.call_ended_ack),
        confirmStyle = AppButtonStyle.Primary,
        onConfirm = remember(session) { { lastJoinedAt = null; session.acknowledgeEnd() } },
        onDismissRequest = remember(session) { { lastJoinedAt = null; session.acknowledgeEnd() } },
        modifier = Modifier.testTag("call_ended_dialog"),
    )
}

/**
 * Picks the resource string for each CallDuration case, passing hours and minutes as format
 * arguments.
 */
@Composable
private fun durationText(duration: CallDuration) =
    when (duration) {
        CallDuration.UnderAMinute -> stringResource(Res.string.call_duration_under_minute)
        is CallDuration.Minutes -> stringResource(Res.string.call_duration_minutes, duration.minutes)
        is CallDuration.HoursAndMinutes ->
            stringResource(Res.string.call_duration_hours, duration.hours, duration.minutes)
    }
