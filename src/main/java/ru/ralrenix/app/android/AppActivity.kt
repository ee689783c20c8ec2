package ru.ralrenix.app.android

import android.app.PictureInPictureParams
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.PowerManager
import android.os.SystemClock
import android.util.Rational
import android.view.WindowManager

import androidx.activity.ComponentActivity
import androidx.activity.SystemBarStyle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.core.content.ContextCompat
import androidx.core.splashscreen.SplashScreen.Companion.installSplashScreen
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject

import ru.ralrenix.app.shared.AppRoot
import ru.ralrenix.app.shared.call.CallOverLockScreen
import ru.ralrenix.app.shared.call.CallScreenLight
import ru.ralrenix.app.shared.call.CallScreenLightState
import ru.ralrenix.app.shared.link.PendingMeetingLink
import ru.ralrenix.core.ui.foundation.LocalInPictureInPicture
import ru.ralrenix.feature.call.personal.api.IncomingCallAnswer
import ru.ralrenix.feature.conference.call.api.CallScreenPresence
import ru.ralrenix.media.rtc.api.ConferenceSessionController
import ru.ralrenix.media.rtc.api.MediaKind

/**
 * Single Android Activity: hosts the shared Compose UI and installs the system
 * splash screen.
 */
class AppActivity : ComponentActivity() {

    /**
     * contentReady = the shared UI has reported it is ready; the splash screen
     * stays until then, for at most 2 s.
     */
    @Volatile
    private var contentReady = false

    /**
     * Proximity wake lock held while the call screen policy is
     * [CallScreenLight.PROXIMITY]: the screen turns off while something is
     * near the sensor.
     */
    private var proximityLock: PowerManager.WakeLock? = null

    /** Whether the call UI is on screen; gates auto-PiP. */
    val callScreenPresence: CallScreenPresence by inject()

    /** Live conference session: source of videos and devices, target of the PiP controls. */
    val session: ConferenceSessionController by inject()

    /** Whether a call may draw over the lock screen. */
    val callOverLockScreen: CallOverLockScreen by inject()

    /** Screen policy during a call. */
    val callScreenLight: CallScreenLightState by inject()

    /** Whether the Activity is in picture-in-picture; provided to the UI as [LocalInPictureInPicture]. */
    private var inPictureInPicture by mutableStateOf(false)

    /** Deep links received in onCreate / onNewIntent. */
    private val pendingMeetingLink: PendingMeetingLink by inject()

    /** Intake for a ringing personal call. */
    private val incomingCallAnswer: IncomingCallAnswer by inject()

    /** Routes media controls from the system PiP window's actions to the live call. */
    private val controls = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent?) {
            // A null intent, a missing extra or an unknown control is ignored.
            when (intent?.getStringExtra("control")) {
                "hang_up" -> session.leave()
                "microphone" ->
                    session.setPublishing(MediaKind.MICROPHONE, !publishingMicrophone(session))
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        val splashShownAt = SystemClock.uptimeMillis()
        installSplashScreen()
            .setKeepOnScreenCondition {
                // The splash stays until the UI reports ready or 2 s have passed since onCreate
                // began, whichever is first; uptimeMillis does not jump with wall-clock changes.
                !contentReady && SystemClock.uptimeMillis() - splashShownAt < SPLASH_MAX_MILLIS
            }
        enableEdgeToEdge(
            SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT),
            SystemBarStyle.auto(Color.TRANSPARENT, Color.TRANSPARENT),
        )
        // The splash screen and edge-to-edge are set up before super.onCreate so they apply from
        // the first frame.
        super.onCreate(savedInstanceState)
        armAutoEnter()
        followCallOverLockScreen()
        followCallScreenLight()
        // Only on a fresh start: after recreation, such as a rotation, the same intent is
        // delivered again and would answer or offer the link a second time.
        if (savedInstanceState == null) answerIfAsked(intent)
        // Not exported: only broadcasts from this app, such as the PiP actions, reach the
        // receiver.
        ContextCompat.registerReceiver(
            this,
            controls,
            IntentFilter("ru.ralrenix.PIP_ACTION"),
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
        setContent {
            CompositionLocalProvider(LocalInPictureInPicture provides inPictureInPicture) {
                AppRoot(
                    modifier = Modifier
                        .fillMaxSize()
                        .semantics {
                            // Exposes Compose test tags as resource ids so UI automation tools can
                            // find nodes.
                            testTagsAsResourceId = true
                        },
                    onContentReady = { contentReady = true },
                )
            }
        }
    }

    /** Hands the up-to-date auto-PiP parameters to the system whenever that changes. */
    private fun armAutoEnter() {
        // PictureInPictureParams exist from API 26.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Emits only once all three flows have a value, then again on any change, so the
                // system always holds current params.
                combine(
                    callScreenPresence.visible,
                    session.videos,
                    session.devices,
                ) { onCallScreen, videos, devices ->
                    Triple(
                        onCallScreen,
                        videos.isNotEmpty(),
                        devices.any { it.kind == MediaKind.MICROPHONE },
                    )
                }.collect { (onCallScreen, hasVideo, microphone) ->
                    setPictureInPictureParams(
                        pictureInPictureParams(onCallScreen, hasVideo, microphone),
                    )
                }
            }
        }
    }

    /** Applies the call screen policy while started; back to NORMAL when collection stops. */
    private fun followCallScreenLight() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                try {
                    callScreenLight.light.collect { applyScreenLight(it) }
                } finally {
                    // Runs when collection stops below STARTED, so neither the keep-on flag nor
                    // the proximity lock outlives the visible Activity.
                    applyScreenLight(CallScreenLight.NORMAL)
                }
            }
        }
    }

    /**
     * Applies the call screen policy. [CallScreenLight.KEEP_ON] keeps the screen
     * on; [CallScreenLight.PROXIMITY] takes the proximity lock (see
     * [proximityLock]); other values drop it.
     */
    fun applyScreenLight(light: CallScreenLight) {
        if (light == CallScreenLight.KEEP_ON) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        if (light == CallScreenLight.PROXIMITY) acquireProximityLock() else releaseProximityLock()
    }

    /** No-op while the lock is already held; not reference counted. */
    private fun acquireProximityLock() {
        // Repeated PROXIMITY emissions keep the existing lock instead of creating a new one.
        if (proximityLock?.isHeld == true) return
        val power = getSystemService(POWER_SERVICE) as PowerManager
        // Not every device supports this level; then there is simply no lock.
        if (!power.isWakeLockLevelSupported(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK)) return
        proximityLock = power
            .newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, "RalreNix:ear")
            .apply {
                // Not reference counted, so the single release in releaseProximityLock undoes any
                // number of acquires.
                setReferenceCounted(false)
                acquire()
            }
    }

    /**
     * Releases with WAIT_FOR_NO_PROXIMITY, so the screen stays off until the
     * sensor is clear; failures are ignored.
     */
    private fun releaseProximityLock() {
        runCatching {
            // Only releases a lock that is still held; with WAIT_FOR_NO_PROXIMITY the screen comes
            // back once nothing is near the sensor.
            proximityLock?.takeIf { it.isHeld }?.release(PowerManager.RELEASE_FLAG_WAIT_FOR_NO_PROXIMITY)
        }
        // Cleared even if release failed, so the next acquire builds a fresh lock.
        proximityLock = null
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        answerIfAsked(intent)
    }

    /**
     * The answer action answers the ringing personal call; a VIEW intent with
     * data offers that link as a pending meeting link.
     */
    private fun answerIfAsked(intent: Intent?) {
        if (intent?.action == "ru.ralrenix.action.ANSWER_CALL") incomingCallAnswer.answerRinging()
        // An answer intent is not a VIEW intent, so one intent triggers at most one of the two
        // actions.
        intent?.data?.takeIf { intent.action == Intent.ACTION_VIEW }?.let {
            pendingMeetingLink.offer(it.toString())
        }
    }

    /**
     * Follows [CallOverLockScreen.allowed] while started. Revoking waits
     * [SHOW_OVER_LOCK_GRACE_MS] and is dropped if the call is allowed again
     * in the meantime.
     */
    private fun followCallOverLockScreen() {
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // collectLatest cancels a pending revoke delay when a new value arrives, so a
                // brief false followed by true never hides the call; granting applies at once.
                callOverLockScreen.allowed.collectLatest { allowed ->
                    if (!allowed) delay(SHOW_OVER_LOCK_GRACE_MS)
                    showOverLockScreen(allowed)
                }
            }
        }
    }

    /**
     * Projects the policy onto the window: API 27+ through [setShowWhenLocked]
     * and [setTurnScreenOn], older versions through the window flags.
     */
    @Suppress("DEPRECATION")
    fun showOverLockScreen(allowed: Boolean) {
        // API 27 and later replace the deprecated window flags with these Activity methods.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(allowed)
            setTurnScreenOn(allowed)
        } else {
            val flags = WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            if (allowed) window.addFlags(flags) else window.clearFlags(flags)
        }
    }

    override fun onDestroy() {
        // Matches the registration in onCreate; each Activity instance registers its own receiver.
        unregisterReceiver(controls)
        super.onDestroy()
    }

    /** Whether any local device of the session is a microphone. */
    private fun publishingMicrophone(session: ConferenceSessionController): Boolean =
        session.devices.value.any { it.kind == MediaKind.MICROPHONE }

    override fun onUserLeaveHint() {
        super.onUserLeaveHint()
        // Auto-enter arrives with setAutoEnterEnabled only from S. Below that,
        // enter by hand while the call screen is shown.
        if (Build.VERSION.SDK_INT in Build.VERSION_CODES.O..Build.VERSION_CODES.R &&
            callScreenPresence.visible.value
        ) {
            // Entered directly here, so the params do not ask for auto-enter.
            enterPictureInPictureMode(
                pictureInPictureParams(
                    autoEnter = false,
                    hasVideo = session.videos.value.isNotEmpty(),
                    publishingMicrophone = publishingMicrophone(session),
                ),
            )
        }
    }

    /**
     * 3:4 with video, square without; carries the microphone and hang-up
     * actions.
     */
    fun pictureInPictureParams(
        autoEnter: Boolean,
        hasVideo: Boolean,
        publishingMicrophone: Boolean,
    ): PictureInPictureParams {
        // 3:4 is a portrait window for video; without video a square is enough.
        val ratio = if (hasVideo) Rational(PIP_VIDEO_WIDTH, PIP_VIDEO_HEIGHT) else Rational(PIP_AUDIO_SIDE, PIP_AUDIO_SIDE)
        return PictureInPictureParams.Builder()
            .setAspectRatio(ratio)
            .setActions(
                listOf(
                    CallPipActions.microphone(this, publishingMicrophone),
                    CallPipActions.hangUp(this),
                ),
            )
            .apply {
                // Auto-enter exists from API 31.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) setAutoEnterEnabled(autoEnter)
            }
            .build()
    }

    /** Mirrors the mode into [inPictureInPicture] for the UI. */
    override fun onPictureInPictureModeChanged(isInPictureInPictureMode: Boolean, newConfig: Configuration) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode, newConfig)
        // A Compose state write, so the UI recomposes with the new LocalInPictureInPicture value.
        inPictureInPicture = isInPictureInPictureMode
    }
}

/** Delay before a call stops showing over the lock screen. */
private const val SHOW_OVER_LOCK_GRACE_MS = 1_500L
