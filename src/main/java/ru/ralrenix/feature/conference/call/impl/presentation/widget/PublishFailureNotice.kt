/*
 * Shows a warning notice when the local microphone or camera could not be published, with the text
 * and icon picked from the failed media kind. It forwards both, plus an OK action that calls
 * onDismiss, to AppCallNotice, and a preview renders the microphone case.
 */
package ru.ralrenix.feature.conference.call.impl.presentation.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import org.jetbrains.compose.resources.stringResource
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.CallTheme
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.micOff
import ru.ralrenix.core.ui.resources.videoOff
import ru.ralrenix.core.ui.widget.call.AppCallNotice
import ru.ralrenix.core.ui.widget.call.AppCallNoticeKind
import ru.ralrenix.media.rtc.api.MediaKind
import ralrenix.feature.conference.call.impl.generated.resources.Res
import ralrenix.feature.conference.call.impl.generated.resources.call_camera_not_connected
import ralrenix.feature.conference.call.impl.generated.resources.call_microphone_not_connected
import ralrenix.feature.conference.call.impl.generated.resources.call_notice_ok

/**
 * Dismissible warning shown when publishing the local microphone or camera failed.
 *
 * @param kind which publisher failed, to word the reason accurately.
 * @param onDismiss user acknowledged the notice.
 */
@Composable
fun PublishFailureNotice(
    kind: MediaKind,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Only MICROPHONE counts as microphone; every other MediaKind gets the camera text and the
    // videoOff icon.
    val isMicrophone = kind == MediaKind.MICROPHONE
    // The notice has no dismiss state of its own, so it stays on screen until the caller reacts to
    // onDismiss and stops composing it.
    AppCallNotice(
        text = stringResource(
            if (isMicrophone) Res.string.call_microphone_not_connected else Res.string.call_camera_not_connected,
        ),
        modifier = modifier.testTag("conference_call_publish_failure"),
        kind = AppCallNoticeKind.Warning,
        false,
        icon = if (isMicrophone) AppCoreIcons.micOff else AppCoreIcons.videoOff,
        action = stringResource(Res.string.call_notice_ok),
        onAction = onDismiss,
    )
}

/**
 * The preview covers only the microphone branch, with a no-op dismiss callback.
 */
@AppPreview
@Composable
private fun PublishFailureNoticePreview() {
    CallTheme {
        PublishFailureNotice(kind = MediaKind.MICROPHONE, onDismiss = {})
    }
}
