/*
 * Holds which of microphone and camera a call may use. The extension requests only the permissions
 * for the devices asked for, and keeps a flag only when that device was asked for and granted.
 */
package ru.ralrenix.feature.call.personal.impl.internal.domain

import ru.ralrenix.system.permission.Permission
import ru.ralrenix.system.permission.PermissionController
import ru.ralrenix.system.permission.PermissionStatus
import ru.ralrenix.system.permission.requestMissing

/** Microphone and camera flags of a call. */
data class CallDevices(
    val microphone: Boolean,
    val camera: Boolean,
) {
    companion object {
        /** A sample combination picked by index. */
        fun fake(index: Int = 0) = CallDevices(microphone = index % 2 == 0, camera = index == 1)
    }
}

suspend fun PermissionController.grantedDevices(
    microphone: Boolean,
    camera: Boolean,
): CallDevices {
    val needed = buildSet {
        if (microphone) add(Permission.MICROPHONE)
        if (camera) add(Permission.CAMERA)
    }
    // If the request throws, the empty map leaves both flags false. For example, microphone true
    // and camera false requests only MICROPHONE.
    val statuses = runCatching { requestMissing(needed) }.getOrDefault(emptyMap())
    return CallDevices(
        microphone = microphone && statuses[Permission.MICROPHONE] == PermissionStatus.GRANTED,
        camera = camera && statuses[Permission.CAMERA] == PermissionStatus.GRANTED,
    )
}
