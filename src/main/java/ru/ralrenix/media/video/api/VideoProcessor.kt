/*
 * A video source fed by a swappable upstream source; newInstance builds the default relaying
 * implementation.
 */
package ru.ralrenix.media.video.api

import ru.ralrenix.media.video.api.internal.DefaultVideoProcessor

public interface VideoProcessor : VideoSource {
    public fun setInput(source: VideoSource?)

    public companion object {
        public fun newInstance(): VideoProcessor = DefaultVideoProcessor()
    }
}
