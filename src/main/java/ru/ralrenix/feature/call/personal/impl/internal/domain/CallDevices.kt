package ru.ralrenix.feature.call.personal.impl.internal.domain

/** Microphone and camera flags of a call. */
internal data class CallDevices(
    val microphone: Boolean,
    val camera: Boolean,
) {
    companion object {
        /** A sample combination picked by index. */
        fun fake(index: Int = 0) = CallDevices(microphone = index % 2 == 0, camera = index == 1)
    }
}
