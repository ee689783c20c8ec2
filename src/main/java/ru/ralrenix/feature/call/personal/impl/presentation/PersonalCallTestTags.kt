/*
 * String tags for the personal call screen's elements, such as name, status, retry, mic, camera
 * and refused-microphone notice, so UI tests can find each element by a fixed identifier.
 */
package ru.ralrenix.feature.call.personal.impl.presentation

object PersonalCallTestTags {
    const val SCREEN = "personal_call_screen"
    const val NAME = "personal_call_name"
    const val STATUS = "personal_call_status"
    const val WRITE = "personal_call_write"
    const val CANCEL = "personal_call_cancel"
    const val RETRY = "personal_call_retry"
    const val MIC = "personal_call_mic"
    const val CAMERA = "personal_call_camera"
    const val MICROPHONE_REFUSED = "personal_call_microphone_refused"
}
