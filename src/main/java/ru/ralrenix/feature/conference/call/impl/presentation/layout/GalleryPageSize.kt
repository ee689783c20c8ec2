package ru.ralrenix.feature.conference.call.impl.presentation.layout

import ru.ralrenix.core.common.Log

/**
 * Debug-only capacity override of the Gallery contract (pure policy).
 *
 * A debuggable build may read the setting `vg_gallery_page_size`
 * (`adb shell settings put global vg_gallery_page_size 3`) and page by that
 * many faces instead of the default capacity. Release builds never use it.
 */
internal object GalleryPageSize {

    /** Global setting holding the debug page size — `settings put global vg_gallery_page_size N`. */
    const val SETTING_NAME = "vg_gallery_page_size"

    private const val TAG = "Call"

    /**
     * The page capacity the Gallery is built with: [default] always on release,
     * on a debuggable build [override] when it holds a positive size (else [default]).
     */
    fun resolve(override: Int?, debuggable: Boolean, default: Int): Int =
        if (debuggable && override != null && override >= 1) {
            // Zero or negative overrides fall through to default. The log line is written on every
            // resolve that applies the override.
            Log.d(TAG, "the debug setting vg_gallery_page_size is on: $override faces to a page")
            override
        } else {
            default
        }
}
