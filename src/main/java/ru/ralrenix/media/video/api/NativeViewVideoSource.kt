package ru.ralrenix.media.video.api

import android.content.Context
import android.view.View

/**
 * Источник видео, умеющий отдавать кадры в нативную Android View.
 */
public interface NativeViewVideoSource : VideoSource {
    /** Создать нативную view. */
    public fun createView(context: Context, mirror: Boolean, scaleType: NativeScaleType): View

    /** Применить актуальные параметры к уже созданной [view] — без пересоздания. */
    public fun updateView(view: View, mirror: Boolean, scaleType: NativeScaleType)

    /** Освободить view, созданную [createView]. */
    public fun releaseView(view: View)
}
