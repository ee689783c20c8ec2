/*
 * Maps a media kind to its OS permission and checks or requests it, turning failures into a
 * negative answer. Kinds with no matching permission count as granted without asking the
 * controller.
 */
package ru.ralrenix.feature.conference.call.impl.domain

import ru.ralrenix.media.rtc.api.MediaKind
import ru.ralrenix.system.permission.Permission
import ru.ralrenix.system.permission.PermissionController
import ru.ralrenix.system.permission.PermissionStatus

/** Само разрешение ОС; её отказ и сбой проверки — по правам нет. */
internal class DeviceAccess(private val permissions: PermissionController) {

    suspend fun granted(kind: MediaKind): Boolean {
        val permission = permission(kind) ?: return true
        // A thrown status check gives null here, so it reads as not granted.
        return runCatching { permissions.status(permission) }.getOrNull() == PermissionStatus.GRANTED
    }

    suspend fun ask(kind: MediaKind): DeviceAccessAnswer {
        val permission = permission(kind) ?: return DeviceAccessAnswer.GRANTED
        // A thrown request gives null and falls to else. DENIED_PERMANENTLY gives
        // ONLY_IN_SETTINGS, and any other non-granted status gives REFUSED.
        return when (runCatching { permissions.request(permission) }.getOrNull()) {
            PermissionStatus.GRANTED -> DeviceAccessAnswer.GRANTED
            PermissionStatus.DENIED_PERMANENTLY -> DeviceAccessAnswer.ONLY_IN_SETTINGS
            else -> DeviceAccessAnswer.REFUSED
        }
    }

    fun openSettings() = permissions.openAppSettings()

    private fun permission(kind: MediaKind): Permission? = when (kind) {
        MediaKind.MICROPHONE -> Permission.MICROPHONE
        MediaKind.CAMERA -> Permission.CAMERA
        else -> null
    }

}
