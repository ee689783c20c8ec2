package ru.ralrenix.feature.call.personal.impl.internal.domain

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import androidx.compose.ui.graphics.toArgb
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.app.Person
import androidx.core.graphics.drawable.IconCompat
import ru.ralrenix.core.common.Log
import ru.ralrenix.core.common.initialsOf
import ru.ralrenix.core.ui.foundation.theme.color.lightColors
import ru.ralrenix.core.ui.widget.avatar.avatarColorFor
import ru.ralrenix.feature.call.personal.impl.R

/**
 * Posts an ongoing call-style notification for an incoming caller and cancels it on hide. The
 * notification carries a decline broadcast, an answer intent and an intent that opens the app,
 * which is also used full screen. The caller id of the shown call is remembered, so a repeated
 * show for the same caller does nothing until hide clears it. Every call uses the same
 * notification id, so showing a different caller replaces the notification already shown. The
 * caller's face is a bitmap drawn from their id's colour and their initials.
 */
internal class AndroidIncomingCallPresenter(private val context: Context) : IncomingCallPresenter {

    private val manager = NotificationManagerCompat.from(context)
    private var shownCallerId: Long? = null

    override fun show(caller: IncomingCallEvent.Caller) {
        if (shownCallerId == caller.id) return
        shownCallerId = caller.id
        // The channel is set up on each show that gets past the caller check, always before notify
        // posts to it.
        ensureChannel()

        val person = Person.Builder()
            .setName(caller.name)
            .setIcon(IconCompat.createWithBitmap(initialsFace(caller)))
            .setImportant(true)
            .build()

        val notification: Notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.sym_call_incoming)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setPriority(NotificationCompat.PRIORITY_MAX)
            .setOngoing(true)
            .setAutoCancel(false)
            .setStyle(
                NotificationCompat.CallStyle.forIncomingCall(
                    person,
                    declineIntent(caller),
                    answerIntent(),
                ),
            )
            .setFullScreenIntent(openIntent(), true)
            .setContentIntent(openIntent())
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .build()

        // If posting fails the caller id stays recorded, so another show for the same caller is
        // skipped until hide runs.
        runCatching { manager.notify(NOTIFICATION_ID, notification) }
            .onFailure { error -> Log.e(TAG, "the incoming call could not be shown", error) }
    }

    override fun hide() {
        shownCallerId = null
        runCatching { manager.cancel(NOTIFICATION_ID) }
    }

    private fun ensureChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val channel = NotificationChannel(
            CHANNEL_ID,
            context.getString(R.string.incoming_call_channel),
            NotificationManager.IMPORTANCE_HIGH,
        ).apply {
            description = context.getString(R.string.incoming_call_channel_description)
            setShowBadge(false)
            // Sound and vibration are turned off on the channel, so the notification itself stays
            // silent.
            setSound(null, null)
            enableVibration(false)
        }
        // The old channel id is dropped before the current channel is created.
        runCatching { manager.deleteNotificationChannel(RINGING_CHANNEL_ID) }
        manager.createNotificationChannel(channel)
    }

    // A round avatar in the caller's colour with their initials on it.
    private fun initialsFace(caller: IncomingCallEvent.Caller): Bitmap {
        val size = FACE_PX
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        val background = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = avatarColorFor(caller.id.toString(), lightColors).toArgb()
        }
        canvas.drawCircle(size / 2f, size / 2f, size / 2f, background)

        val glyph = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.WHITE
            // With 192 pixels and a ratio of 0.4, the initials are drawn at 76.8 pixels.
            textSize = size * INITIALS_RATIO
            textAlign = Paint.Align.CENTER
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
        }
        // Ascent is negative and descent positive, so subtracting half their sum centres the
        // glyphs vertically; with ascent -70 and descent 18 the baseline is 96 + 26 = 122.
        val baseline = size / 2f - (glyph.descent() + glyph.ascent()) / 2f
        canvas.drawText(initialsOf(caller.name), size / 2f, baseline, glyph)

        return bitmap
    }

    /**
     * This method is called twice in show, once for the full-screen intent and once for the
     * content intent; both calls use the same request code and intent.
     */
    private fun openIntent(): PendingIntent =
        PendingIntent.getActivity(
            context,
            REQUEST_OPEN,
            launchIntent(),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

    // Answering uses the same launch intent but tagged, so the activity knows what to do.
    private fun answerIntent(): PendingIntent =
        PendingIntent.getActivity(
            context,
            REQUEST_ANSWER,
            launchIntent().setAction("ru.ralrenix.action.ANSWER_CALL"),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )

    private fun launchIntent(): Intent {
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)
        // The target component is copied from the package's launch intent, so opening and
        // answering both start that activity; SINGLE_TOP delivers to an instance already on top
        // instead of stacking a new one.
        return Intent().setComponent(launch?.component)
            .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK)
    }

    // A broadcast, not an activity, so declining opens no UI.
    private fun declineIntent(caller: IncomingCallEvent.Caller): PendingIntent {
        // The caller id, connection id and name travel as extras, so the receiver learns which
        // call was declined from the intent itself.
        val intent = Intent(context, IncomingCallActionReceiver::class.java).apply {
            action = ACTION_DECLINE
            setPackage(context.packageName)
            putExtra(EXTRA_CALLER_ID, caller.id)
            putExtra(EXTRA_CALLER_CONNECTION_ID, caller.connectionId)
            putExtra(EXTRA_CALLER_NAME, caller.name)
        }
        // FLAG_UPDATE_CURRENT replaces the extras of an existing pending intent, so the decline
        // action carries the caller being shown now.
        return PendingIntent.getBroadcast(
            context,
            REQUEST_DECLINE,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
        )
    }

    companion object {
        /**
         * A single id is used for every incoming call, which is why hide can cancel without
         * knowing the caller.
         */
        const val NOTIFICATION_ID = 4_201

        const val ACTION_DECLINE = "ru.ralrenix.action.DECLINE_CALL"

        /** Extras of the decline intent. */
        const val EXTRA_CALLER_ID = "caller_id"
        const val EXTRA_CALLER_CONNECTION_ID = "caller_connection_id"
        const val EXTRA_CALLER_NAME = "caller_name"

        const val CHANNEL_ID = "vg_incoming_call_alerts"

        // The old channel id, deleted before the current channel is created.
        private const val RINGING_CHANNEL_ID = "vg_incoming_calls"

        /**
         * Distinct request codes keep the answer, decline and open pending intents from replacing
         * each other.
         */
        private const val REQUEST_ANSWER = 1
        private const val REQUEST_DECLINE = 2
        private const val REQUEST_OPEN = 3

        private const val FACE_PX = 192
        private const val INITIALS_RATIO = 0.4f

        private const val TAG = "PersonalCall"
    }
}
