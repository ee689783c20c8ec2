package ru.ralrenix.feature.profile.impl.platform

/**
 * Hands a host a picked photo, on request.
 */
interface PhotoPicker {
    /** Starts picking a photo. */
    fun pick()

    /** Whether picking a photo is possible here. */
    val isAvailable: Boolean
}
