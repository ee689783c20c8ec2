/*
 * Stores a composable lambda that shows BlockedDeviceNotice for the microphone, with an empty
 * remembered allow action.
 */
package ru.ralrenix.feature.conference.call.impl.presentation.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import ru.ralrenix.media.rtc.api.MediaKind

/** Превью уведомления о заблокированном микрофоне. */
internal val blockedDeviceNoticePreview: @Composable () -> Unit = @Composable {
    // Only the needsSettings = false case is rendered here.
    BlockedDeviceNotice(
        kind = MediaKind.MICROPHONE,
        needsSettings = false,
        onAllow = remember { {} },
    )
}
