package ru.ralrenix.system.permission.internal

import android.Manifest
import android.os.Build
import ru.ralrenix.system.permission.Permission

/** Граница между Permission и Android-константами; null означает, что runtime-запрос не нужен. */
internal fun Permission.toManifestPermission(): String? = when (this) {
    Permission.CAMERA -> Manifest.permission.CAMERA
    Permission.MICROPHONE -> Manifest.permission.RECORD_AUDIO
    // POST_NOTIFICATIONS exists only from API 33. Below that, null makes callers treat
    // notifications as granted.
    Permission.NOTIFICATIONS -> if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        Manifest.permission.POST_NOTIFICATIONS
    } else {
        null
    }
}
