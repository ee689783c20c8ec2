package ru.ralrenix.media.callsystem.impl.internal

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

import ru.ralrenix.core.common.Log
import ru.ralrenix.media.callsystem.impl.R

/**
 * Уведомление в шторке о текущем звонке.
 */
internal class CallNotifier(private val context: Context) {

    /**
     * Старый канал [LOUD_CHANNEL_ID] уже удалён. Пока удаление не удалось, оно повторяется
     * при создании и в [hide].
     */
    private var loudChannelRemoved = false

    /** Момент начала звонка; от него уведомление показывает время и секундомер. */
    private var startedAtMillis: Long? = null

    private val manager = NotificationManagerCompat.from(context)

    /**
     * Что показано сейчас: имя, число участников и «идёт ли личный вызов». По ним [show]
     * пропускает повторный показ того же самого.
     */
    private var shownName: String? = null
    private var shownParticipants: Int? = null
    private var shownPersonal = false

    init {
        removeLoudChannel()
    }

    /**
     * Собирает уведомление звонка, не показывая его. participants=0 ⇒ текст не называет число
     * участников. Время берётся от начала звонка, при первой сборке оно запоминается.
     * [personal] — личный вызов (не конференция): текст говорит о личном вызове.
     */
    fun build(conferenceName: String, participants: Int = 0, personal: Boolean = false): Notification {
        // Set before participantsText below, which reads shownPersonal rather than the argument;
        // setting it later would use the previous call's flag.
        shownPersonal = personal
        // Kept across rebuilds so the chronometer keeps counting from the first build; only hide
        // clears it.
        val started = startedAtMillis ?: System.currentTimeMillis().also { startedAtMillis = it }
        shownName = conferenceName
        shownParticipants = participants
        ensureChannel()
        return NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(R.drawable.notification_call)
            .setContentTitle(conferenceName)
            .setContentText(participantsText(participants))
            .setContentIntent(openAppIntent())
            .addAction(
                android.R.drawable.ic_menu_close_clear_cancel,
                context.getString(R.string.call_notification_hang_up),
                hangUpIntent(),
            )
            .setOngoing(true)
            .setShowWhen(true)
            .setWhen(started)
            .setUsesChronometer(true)
            .setOnlyAlertOnce(true)
            .setCategory(NotificationCompat.CATEGORY_CALL)
            .setPriority(NotificationCompat.PRIORITY_LOW)
            .build()
    }

    /**
     * Показывает или обновляет уведомление звонка. Если уже показано то же имя, то же число
     * участников и тот же признак личного вызова, ничего не делает. Сбой показа только
     * пишется в лог и не роняет звонок.
     */
    fun show(conferenceName: String, participants: Int = 0, personal: Boolean = false) {
        // build also records these values, so show with the same arguments after a bare build
        // posts nothing.
        if (startedAtMillis != null && conferenceName == shownName &&
            participants == shownParticipants && personal == shownPersonal) return
        val notification = build(conferenceName, participants, personal)
        try {
            // The remembered values are already updated here, so after a failure an identical show
            // returns early instead of retrying.
            manager.notify(NOTIFICATION_ID, notification)
        } catch (e: Throwable) {
            Log.e(TAG, "call notification failed", e)
        }
    }

    /**
     * Убирает уведомление и сбрасывает запомненное состояние, чтобы следующий звонок начался
     * заново. Заодно повторяет удаление старого канала, если оно ещё не удалось.
     */
    fun hide() {
        Log.d(TAG, "hiding the call notification")
        startedAtMillis = null
        shownName = null
        shownParticipants = null
        shownPersonal = false
        // State is already cleared, so a failing cancel still lets the next call start fresh.
        runCatching { manager.cancel(NOTIFICATION_ID) }
        removeLoudChannel()
    }

    /** Удаляет старый канал [LOUD_CHANNEL_ID], если он ещё не удалён. */
    private fun removeLoudChannel() {
        if (loudChannelRemoved) return
        try {
            // Below Android O NotificationManagerCompat does nothing here, so the flag is set on
            // the first try.
            manager.deleteNotificationChannel(LOUD_CHANNEL_ID)
            loudChannelRemoved = true
        } catch (e: Throwable) {
            Log.e(TAG, "the old call channel is still there", e)
            loudChannelRemoved = false
        }
    }

    private fun participantsText(participants: Int): String =
        when {
            // A positive count wins over the personal flag; zero or negative counts fall through
            // to the generic texts.
            participants > 0 -> context.getString(R.string.call_notification_participants, participants)
            shownPersonal -> context.getString(R.string.call_notification_ongoing_personal)
            else -> context.getString(R.string.call_notification_ongoing)
        }

    private fun ensureChannel() {
        // Channels exist only from Android O; older versions rely on the builder's PRIORITY_LOW.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val channel = NotificationChannel(
            CHANNEL_ID,
            context.getString(R.string.call_notification_channel),
            NotificationManager.IMPORTANCE_LOW,
        ).apply {
            description = context.getString(R.string.call_notification_channel_description)
            setShowBadge(false)
        }
        // Repeated on every build: for an existing id the platform only updates name and
        // description, keeping the user's settings.
        manager.createNotificationChannel(channel)
    }

    /** Тап по уведомлению открывает приложение; null, если у пакета нет запускаемой активности. */
    private fun openAppIntent(): PendingIntent? {
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)
            ?.apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_SINGLE_TOP }
            ?: return null
        // Request code 0 here and 1 in hangUpIntent keep the two PendingIntents from replacing
        // each other.
        return PendingIntent.getActivity(context, 0, intent, PENDING_FLAGS)
    }

    /**
     * Кнопка завершения звонка: broadcast [ACTION_HANG_UP], ограниченный своим пакетом
     * через [Intent.setPackage].
     */
    private fun hangUpIntent(): PendingIntent {
        val intent = Intent(ACTION_HANG_UP).setPackage(context.packageName)
        return PendingIntent.getBroadcast(context, 1, intent, PENDING_FLAGS)
    }

    companion object {
        private const val TAG = "CallSystem"
        const val NOTIFICATION_ID = 4711
        /** Канал уведомления о текущем звонке. */
        private const val CHANNEL_ID = "vg_ongoing_call"
        /** Прежний канал звонков; удаляется. */
        private const val LOUD_CHANNEL_ID = "ralrenix_calls"
        /** Действие кнопки завершения звонка. */
        const val ACTION_HANG_UP = "ru.ralrenix.action.HANG_UP"
        /**
         * FLAG_IMMUTABLE is required when targeting Android 12 and later; UPDATE_CURRENT refreshes
         * an existing PendingIntent's extras.
         */
        private const val PENDING_FLAGS =
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    }
}
