package ru.ralrenix.feature.conference.call.impl.presentation

import androidx.compose.runtime.Stable
import ru.ralrenix.media.video.api.VideoSink
import ru.ralrenix.media.video.api.VideoSource

/**
 * UI-модель активного потока демонстрации экрана: кто показывает и источник кадров.
 */
@Stable
data class ScreenShareUi(
    val clientId: Long,
    val presenterName: String,
    val source: VideoSource,
) {
    /**
     * Fake ids are 101 plus index, so fake(0) gives 101 and fake(2) gives 103; distinct indexes
     * give distinct clientIds.
     */
    companion object {
        /** Фейковый поток демонстрации экрана: вывод в [VideoSink] игнорируется. */
        fun fake(index: Int = 0) =
            ScreenShareUi(
                clientId = 101L + index,
                presenterName = "Мария Соколова",
                source = object : VideoSource {
                    // Sinks are never registered, so they never receive frames.
                    override fun addOutput(sink: VideoSink) = Unit

                    override fun removeOutput(sink: VideoSink) = Unit
                },
            )
    }
}
