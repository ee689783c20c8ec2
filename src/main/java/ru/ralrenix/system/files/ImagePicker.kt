package ru.ralrenix.system.files

/**
 * Opens the platform's image picker.
 */
interface ImagePicker {

    /** Whether a picker can be opened on this platform. */
    fun isAvailable(): Boolean

    /** Opens the picker. */
    fun pick()
}
