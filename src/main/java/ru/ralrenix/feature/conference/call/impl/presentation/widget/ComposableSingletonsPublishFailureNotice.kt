package ru.ralrenix.feature.conference.call.impl.presentation.widget

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import ru.ralrenix.media.rtc.api.MediaKind

/** Превью уведомления о сбое публикации микрофона. */
internal val publishFailureNoticePreview: @Composable () -> Unit = @Composable {
    // The dismiss callback is a remembered no-op, so recompositions reuse one lambda.
    PublishFailureNotice(
        kind = MediaKind.MICROPHONE,
        onDismiss = remember { {} },
    )
}
