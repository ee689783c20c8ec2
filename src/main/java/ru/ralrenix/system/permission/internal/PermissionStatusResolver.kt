/*
 * Maps a permission outcome to a status, checking the grant first, then whether it was determined.
 */
package ru.ralrenix.system.permission.internal

import ru.ralrenix.system.permission.PermissionStatus

/** Классификация статуса разрешения по результату системного запроса. */
internal fun resolvePermissionStatus(
    granted: Boolean,
    determined: Boolean,
    canAskAgain: Boolean,
): PermissionStatus = when {
    granted -> PermissionStatus.GRANTED
    !determined -> PermissionStatus.NOT_DETERMINED
    // For example, granted=false, determined=true and canAskAgain=false ends here.
    canAskAgain -> PermissionStatus.DENIED
    else -> PermissionStatus.DENIED_PERMANENTLY
}
