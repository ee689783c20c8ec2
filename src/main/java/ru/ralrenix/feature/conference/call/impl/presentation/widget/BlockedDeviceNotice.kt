/*
 * Shows a warning banner saying that microphone or camera access is blocked, built on the shared
 * AppCallNotice. The media kind picks the message and the icon. The needsSettings flag picks only
 * the action label. The one onAllow callback handles the press in both cases.
 */
package ru.ralrenix.feature.conference.call.impl.presentation.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.jetbrains.compose.resources.stringResource
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.CallTheme
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.MicOff
import ru.ralrenix.core.ui.resources.VideoOff
import ru.ralrenix.core.ui.widget.call.AppCallNotice
import ru.ralrenix.core.ui.widget.call.AppCallNoticeKind
import ru.ralrenix.media.rtc.api.MediaKind
import ralrenix.feature.conference.call.impl.generated.resources.Res
import ralrenix.feature.conference.call.impl.generated.resources.call_camera_blocked
import ralrenix.feature.conference.call.impl.generated.resources.call_device_allow
import ralrenix.feature.conference.call.impl.generated.resources.call_device_settings
import ralrenix.feature.conference.call.impl.generated.resources.call_microphone_blocked
import androidx.compose.ui.platform.testTag

/**
 * Предупреждение о том, что доступ к микрофону или камере заблокирован.
 * Кнопка действия ведёт в настройки ([needsSettings]) или запрашивает разрешение; нажатие вызывает [onAllow].
 */
@Composable
fun BlockedDeviceNotice(
    kind: MediaKind,
    needsSettings: Boolean,
    onAllow: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Every kind other than MediaKind.MICROPHONE takes the camera branch, so both the text and the
    // icon become the camera variants.
    val microphone = kind == MediaKind.MICROPHONE
    // The settings label and the allow label both call onAllow, so the caller must decide what a
    // press does. The test tag lets UI tests find the banner.
    AppCallNotice(
        text = stringResource(
            if (microphone) Res.string.call_microphone_blocked else Res.string.call_camera_blocked,
        ),
        modifier = modifier.testTag("conference_call_device_blocked"),
        kind = AppCallNoticeKind.Warning,
        false,
        icon = if (microphone) AppCoreIcons.MicOff else AppCoreIcons.VideoOff,
        action = stringResource(
            if (needsSettings) Res.string.call_device_settings else Res.string.call_device_allow,
        ),
        onAction = onAllow,
    )
}

/**
 * The preview shows the microphone case with the settings label and a no-op callback.
 */
@AppPreview
@Composable
private fun BlockedDeviceNoticePreview() = CallTheme {
    BlockedDeviceNotice(
        kind = MediaKind.MICROPHONE,
        needsSettings = true,
        onAllow = {},
    )
}
