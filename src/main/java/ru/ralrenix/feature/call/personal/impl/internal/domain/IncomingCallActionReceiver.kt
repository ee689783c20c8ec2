/*
 * Handles the decline action from the incoming-call notification by looking up the personal call
 * inbox in Koin's global container and declining the call that is ringing.
 */
package ru.ralrenix.feature.call.personal.impl.internal.domain

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import org.koin.core.context.GlobalContext
import ru.ralrenix.core.common.Log

class IncomingCallActionReceiver : BroadcastReceiver() {
    override fun onReceive(
        context: Context?,
        intent: Intent?,
    ) {
        // Any other action, or a null intent, is ignored.
        if (intent?.action != "ru.ralrenix.action.DECLINE_CALL") return
        // Koin may not be started when the broadcast arrives; the failure is logged and the
        // broadcast dropped.
        val inbox = runCatching {
            GlobalContext.get().get<PersonalCallInbox>()
        }.getOrElse {
            Log.e(TAG, "nothing to decline with", it)
            return
        }
        Log.d(TAG, "decline from the notification")
        inbox.declineRinging()
    }

    private companion object {
        const val TAG = "PersonalCall"
    }
}
