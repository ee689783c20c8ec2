package ru.ralrenix.media.callsystem.impl.internal

import android.app.Notification
import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.pm.ServiceInfo
import android.net.wifi.WifiManager
import android.os.Build
import android.os.IBinder
import android.os.PowerManager
import androidx.core.app.ServiceCompat
import androidx.core.content.ContextCompat
import ru.ralrenix.core.common.Log

/**
 * The keep-alive service: a `microphone`-typed **foreground service** (API 30+) plus
 * the call **locks** (a partial [PowerManager.WakeLock] and a [WifiManager.WifiLock]).
 *
 * [start]/[stop] are the entry points: [start] stores the notification to show and
 * starts the service, [stop] clears it and stops the service.
 */
internal class CallKeepAliveService : Service() {

    private var wakeLock: PowerManager.WakeLock? = null
    private var wifiLock: WifiManager.WifiLock? = null

    override fun onBind(intent: Intent?): IBinder? = null

    /**
     * The notification comes from the companion field set by start(); the intent carries none.
     */
    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val notification = pendingNotification
        // Null once stop() has run, so stop instead of going to the foreground.
        if (notification == null) {
            stopSelf()
            return START_NOT_STICKY
        }
        // startForeground can throw; the failure is caught here rather than crashing the service.
        val promoted = runCatching {
            ServiceCompat.startForeground(this, 4711, notification, foregroundType())
        }
        promoted.exceptionOrNull()?.let { Log.e(TAG, "call keep-alive could not go to the foreground", it) }
        if (promoted.isFailure) {
            // Not foreground -> no locks either.
            stopSelf()
            return START_NOT_STICKY
        }
        // Repeated start commands keep the locks already held, because acquireLocks only creates a
        // lock that is null.
        acquireLocks()
        Log.d(TAG, "call keep-alive on: foreground service, wake lock, Wi-Fi lock")
        return START_NOT_STICKY
    }

    override fun onDestroy() {
        // Runs even when locks were never acquired; releaseLocks handles nulls.
        releaseLocks()
        // remove the notification together with the locks.
        ServiceCompat.stopForeground(this, ServiceCompat.STOP_FOREGROUND_REMOVE)
        Log.d(TAG, "call keep-alive off")
        super.onDestroy()
    }

    /** The microphone service type where the platform knows service types (API 30+), none before. */
    private fun foregroundType(): Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        ServiceInfo.FOREGROUND_SERVICE_TYPE_MICROPHONE
    } else {
        // 0 passes no service type before API 30.
        0
    }

    // ---- locks ------------------------------------------------------------------------

    @Suppress("WakelockTimeout") // released in [onDestroy]
    private fun acquireLocks() {
        if (wakeLock == null) {
            val pm = getSystemService(Context.POWER_SERVICE) as PowerManager
            // PARTIAL: the CPU stays up without keeping the screen on.
            wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "RalreNix:call").apply {
                setReferenceCounted(false) // one acquire, one release, no imbalance
                acquire()
            }
        }
        if (wifiLock == null) {
            // Without a WifiManager the Wi-Fi lock stays null and only the wake lock is held.
            wifiLock = (applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager)
                ?.createWifiLock(wifiLockMode(), "RalreNix:call")
                ?.apply {
                    setReferenceCounted(false)
                    acquire()
                }
        }
    }

    private fun releaseLocks() {
        // isHeld guards: a late release must never throw over an already-released lock.
        runCatching { wakeLock?.let { if (it.isHeld) it.release() } }
        runCatching { wifiLock?.let { if (it.isHeld) it.release() } }
        // Cleared so a later start command acquires fresh locks.
        wakeLock = null
        wifiLock = null
    }

    private fun wifiLockMode(): Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        WifiManager.WIFI_MODE_FULL_LOW_LATENCY
    } else {
        @Suppress("DEPRECATION") // pre-Q stand-in for the low-latency mode
        WifiManager.WIFI_MODE_FULL_HIGH_PERF
    }

    companion object {
        private const val TAG = "CallSystem"

        /**
         * Written by start()/stop() on the caller's thread and read in onStartCommand on the main
         * thread.
         */
        @Volatile
        private var pendingNotification: Notification? = null

        /**
         * Starts the keep-alive service with [notification] as its foreground
         * notification. A failed start is logged, not thrown.
         */
        fun start(context: Context, notification: Notification) {
            // Set before the start request so onStartCommand finds it.
            pendingNotification = notification
            runCatching {
                ContextCompat.startForegroundService(
                    context,
                    Intent(context, CallKeepAliveService::class.java),
                )
            }.onFailure { Log.e(TAG, "call keep-alive did not start", it) }
        }

        /** Stops the keep-alive service. */
        fun stop(context: Context) {
            // Cleared first, so a start command still pending stops itself instead of going
            // foreground.
            pendingNotification = null
            runCatching {
                context.stopService(Intent(context, CallKeepAliveService::class.java))
            }
        }
    }
}
