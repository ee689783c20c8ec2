/*
 * Declares the runtime permissions the app uses, their possible states, and the controller that
 * reads and requests them. A helper requests only what is not yet granted.
 */
package ru.ralrenix.system.permission

/** A runtime permission the app asks for. */
public enum class Permission { CAMERA, MICROPHONE, NOTIFICATIONS }

/** Where a [Permission] stands. */
public enum class PermissionStatus { GRANTED, NOT_DETERMINED, DENIED, DENIED_PERMANENTLY }

/** Reads and asks for runtime permissions. */
public interface PermissionController {
    public suspend fun status(permission: Permission): PermissionStatus
    public suspend fun request(permission: Permission): PermissionStatus
    public suspend fun request(permissions: Set<Permission>): Map<Permission, PermissionStatus>
    public fun openAppSettings()
}

/** Asks only for the [permissions] not yet granted; returns a status for each of them. */
public suspend fun PermissionController.requestMissing(
    permissions: Set<Permission>,
): Map<Permission, PermissionStatus> {
    val statuses = permissions.associateWith { status(it) }
    val missing = statuses.filterValues { it != PermissionStatus.GRANTED }.keys
    if (missing.isEmpty()) return statuses
    // On the same keys, the request's answers replace the checked statuses. For example, CAMERA
    // GRANTED and MICROPHONE DENIED end as CAMERA GRANTED plus whatever request returned for
    // MICROPHONE.
    return statuses + request(missing)
}
