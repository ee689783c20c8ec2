/*
 * Builds the RemoteActions shown in a picture-in-picture call window. Each action wraps an
 * immutable broadcast PendingIntent for ACTION, limited to this app's package, and whatever
 * receives ACTION tells the controls apart by the EXTRA_CONTROL value.
 */
package ru.ralrenix.app.android

import android.app.PendingIntent
import android.app.RemoteAction
import android.content.Context
import android.content.Intent
import android.graphics.drawable.Icon
import ru.ralrenix.app.androidApp.R

/**
 * Picture-in-picture RemoteActions: a microphone toggle and hang-up.
 */
internal object CallPipActions {
    const val ACTION = "ru.ralrenix.PIP_ACTION"
    const val EXTRA_CONTROL = "control"
    const val CONTROL_MICROPHONE = "microphone"
    const val CONTROL_HANG_UP = "hang_up"

    /**
     * When publishing is true, the icon shows the live microphone and the title offers to turn it
     * off; when false, both are swapped. The title doubles as the content description.
     */
    fun microphone(context: Context, publishing: Boolean): RemoteAction {
        val title = context.getString(
            if (publishing) R.string.pip_microphone_off else R.string.pip_microphone_on,
        )
        return RemoteAction(
            Icon.createWithResource(
                context,
                if (publishing) R.drawable.pip_mic else R.drawable.pip_mic_off,
            ),
            title,
            title,
            pendingIntent(context, CONTROL_MICROPHONE, 1),
        )
    }

    fun hangUp(context: Context): RemoteAction {
        val title = context.getString(R.string.pip_hang_up)
        return RemoteAction(
            Icon.createWithResource(context, R.drawable.pip_hangup),
            title,
            title,
            pendingIntent(context, CONTROL_HANG_UP, 2),
        )
    }

    /**
     * The distinct request codes 1 and 2 keep the two PendingIntents apart. Intents that differ
     * only in extras count as equal, so with one code, FLAG_UPDATE_CURRENT would overwrite one
     * control's extra with the other's.
     */
    private fun pendingIntent(context: Context, control: String, requestCode: Int): PendingIntent {
        val intent = Intent(ACTION).setPackage(context.packageName).putExtra(EXTRA_CONTROL, control)
        return PendingIntent.getBroadcast(
            context,
            requestCode,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }
}
