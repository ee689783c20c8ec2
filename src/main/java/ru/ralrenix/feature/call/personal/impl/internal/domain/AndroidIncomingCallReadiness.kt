package ru.ralrenix.feature.call.personal.impl.internal.domain

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import ru.ralrenix.core.common.Log
import ru.ralrenix.feature.call.personal.api.IncomingCallReadiness

/**
 * Reports whether full-screen intents may be used to show calls over the lock screen, and opens
 * the system page where that is granted. Below Android 14 the check always answers true and the
 * settings call does nothing.
 */
internal class AndroidIncomingCallReadiness(private val context: Context) : IncomingCallReadiness {

    override fun canShowOverLockScreen(): Boolean {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) return true
        // When the notification service is not available, the check also answers true.
        val manager = context.getSystemService(NotificationManager::class.java) ?: return true
        return manager.canUseFullScreenIntent()
    }

    override fun openLockScreenSettings() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.UPSIDE_DOWN_CAKE) return
        val intent = Intent(
            Settings.ACTION_MANAGE_APP_USE_FULL_SCREEN_INTENT,
            Uri.parse("package:${context.packageName}"),
        ).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // NEW_TASK is added because the context may not be an activity; a failure to open the page
        // is only logged.
        runCatching { context.startActivity(intent) }
            .onFailure { error -> Log.e(TAG, "the settings page did not open", error) }
    }

    private companion object {
        const val TAG = "PersonalCall"
    }
}
