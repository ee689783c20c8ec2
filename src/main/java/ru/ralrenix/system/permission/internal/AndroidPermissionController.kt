/*
 * Answers and requests runtime permissions by mapping each Permission to an Android manifest
 * string, and treats permissions with no mapping as granted. Status checks combine the
 * self-permission check with the rationale flag of the current activity. Requests register a
 * one-off multiple-permission launcher on that activity's result registry and suspend until its
 * callback resumes them. Both paths fall back to NOT_DETERMINED when there is no current activity.
 */
package ru.ralrenix.system.permission.internal

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import ru.ralrenix.core.common.DispatcherProvider
import ru.ralrenix.system.permission.Permission
import ru.ralrenix.system.permission.PermissionController
import ru.ralrenix.system.permission.PermissionStatus

/** Android-реализация контракта через системные permission launchers и app settings. */
class AndroidPermissionController(
    private val context: Context,
    private val activityProvider: CurrentActivityProvider,
    private val dispatchers: DispatcherProvider,
) : PermissionController {

    override suspend fun status(permission: Permission): PermissionStatus {
        val manifestPermission = permission.toManifestPermission()
            ?: return PermissionStatus.GRANTED

        if (ContextCompat.checkSelfPermission(context, manifestPermission) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            return PermissionStatus.GRANTED
        }

        // The rationale check needs an activity, so without one a denied state cannot be
        // classified.
        val activity = activityProvider.current() ?: return PermissionStatus.NOT_DETERMINED
        val canAskAgain = ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            manifestPermission,
        )
        // A false rationale flag covers both never asked and permanently refused, so this path
        // returns NOT_DETERMINED and never DENIED_PERMANENTLY.
        return if (canAskAgain) PermissionStatus.DENIED else PermissionStatus.NOT_DETERMINED
    }

    /**
     * getValue cannot miss here: for a non-empty set, every result of the batch request contains
     * each requested key.
     */
    override suspend fun request(permission: Permission): PermissionStatus =
        request(setOf(permission)).getValue(permission)

    override suspend fun request(
        permissions: Set<Permission>,
    ): Map<Permission, PermissionStatus> {
        if (permissions.isEmpty()) return emptyMap()
        val activity = activityProvider.current()
            ?: return permissions.associateWith { PermissionStatus.NOT_DETERMINED }

        // Keeps only permissions with a runtime counterpart; requireNotNull just narrows the type
        // after the filter.
        val manifestByPermission = permissions
            .associateWith(Permission::toManifestPermission)
            .filterValues { it != null }
            .mapValues { (_, manifestPermission) -> requireNotNull(manifestPermission) }

        val resultsWithoutSystemRequest = permissions
            .filterNot { it in manifestByPermission }
            .associateWith { PermissionStatus.GRANTED }

        if (manifestByPermission.isEmpty()) return resultsWithoutSystemRequest

        val manifestPermissions = manifestByPermission.values.toTypedArray()
        // A time-based key stops concurrent requests from sharing one registry entry.
        val registryKey = "vg_permission_${System.nanoTime()}"

        return withContext(dispatchers.main) {
            // The callback passes determined=true, so for example CAMERA refused with a false
            // rationale becomes DENIED_PERMANENTLY, and with a true rationale becomes DENIED.
            suspendCancellableCoroutine { continuation ->
                val launcher = activity.activityResultRegistry.register(
                    registryKey,
                    ActivityResultContracts.RequestMultiplePermissions(),
                ) { grants: Map<String, Boolean> ->
                    val results = manifestByPermission.mapValues { (_, manifestPermission) ->
                        resolvePermissionStatus(
                            granted = grants[manifestPermission] == true,
                            determined = true,
                            canAskAgain = ActivityCompat.shouldShowRequestPermissionRationale(
                                activity,
                                manifestPermission,
                            ),
                        )
                    }
                    // Does not resume a coroutine that was cancelled while the dialog was open.
                    if (continuation.isActive) {
                        continuation.resume(results + resultsWithoutSystemRequest)
                    }
                }

                // Registered before launch so that cancellation releases the registry entry.
                continuation.invokeOnCancellation { launcher.unregister() }
                launcher.launch(manifestPermissions)
            }
        }
    }

    override fun openAppSettings() {
        val intent = Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).apply {
            data = Uri.fromParts("package", context.packageName, null)
        }

        val activity = activityProvider.current()
        if (activity != null) {
            activity.startActivity(intent)
        } else {
            // Starting an activity from a non-activity context requires a new task.
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
    }
}
