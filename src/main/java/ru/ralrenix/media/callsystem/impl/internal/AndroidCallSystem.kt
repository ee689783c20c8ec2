/*
 * Connects the app's call sessions to Android Telecom through the androidx CallsManager and
 * publishes the one live session in activeSession. startCall builds a session, registers the
 * notification hang-up receiver, then runs addCall in the long-lived scope and waits on a deferred
 * flag. The session is published only once Telecom has accepted the call. When the session is
 * released, its callback clears the slot and unregisters the receiver. Separately,
 * holdInBackground and releaseBackgroundHold start and stop a keep-alive service, guarded by the
 * held flag and the microphone permission.
 */
package ru.ralrenix.media.callsystem.impl.internal

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.telecom.DisconnectCause
import androidx.core.content.ContextCompat
import androidx.core.telecom.CallAttributesCompat
import androidx.core.telecom.CallsManager
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import ru.ralrenix.core.common.Log
import ru.ralrenix.media.callsystem.api.CallSystem
import ru.ralrenix.media.callsystem.api.CallSystemAttributes
import ru.ralrenix.media.callsystem.api.CallSystemSession

/**
 * Android implementation of [CallSystem].
 *
 * Each call is registered with Telecom ([CallsManager.addCall]). Background work is a
 * foreground-service keep-alive started on top. No Telecom means the call is refused.
 */
internal class AndroidCallSystem(
    private val context: Context,
    private val scope: CoroutineScope,
    private val notifier: CallNotifier,
) : CallSystem {

    /**
     * Holds at most one session. It is written only after Telecom has accepted a call and cleared
     * by the session's release callback.
     */
    private val mutableActiveSession = MutableStateFlow<CallSystemSession?>(null)
    override val activeSession: StateFlow<CallSystemSession?> = mutableActiveSession.asStateFlow()

    /** Whether the background foreground-service hold is currently running. */
    @Volatile private var held: Boolean = false

    /**
     * Ends the published session when a broadcast with the hang-up action arrives. With no
     * session, or a session of another type, the broadcast is ignored.
     */
    private val hangUpReceiver = object : android.content.BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val session = mutableActiveSession.value as? AndroidCallSystemSession ?: return
            Log.d(TAG, "hang up from the notification")
            session.onPlatformDisconnect()
        }
    }

    /**
     * Guards registerHangUp and unregisterHangUp so that the Android register and unregister calls
     * happen once per pairing.
     */
    private var hangUpRegistered = false

    /**
     * Built on first use and then cached, including a null result. A device below API 26, or one
     * where Telecom registration failed, therefore keeps refusing calls for the lifetime of this
     * object.
     */
    private val callsManager: CallsManager? by lazy {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            Log.d(TAG, "telecom unavailable: API ${Build.VERSION.SDK_INT}")
            return@lazy null
        }
        try {
            CallsManager(context).also {
                it.registerAppWithTelecom(
                    CallsManager.CAPABILITY_BASELINE
                        or CallsManager.CAPABILITY_SUPPORTS_VIDEO_CALLING,
                )
            }
        } catch (e: Throwable) {
            Log.e(TAG, "telecom registration failed", e)
            null
        }
    }

    override suspend fun startCall(attributes: CallSystemAttributes): CallSystemSession? {
        // refused while the telecom switch denies it
        if (telecomForcedDenied(context)) return null
        val manager = callsManager
        // without telecom the call is not started
        if (manager == null) return null

        val session = AndroidCallSystemSession(
            attributes = attributes,
            notifier = notifier,
        ) { released ->
            // only ever clear OUR session, never a successor that took the slot
            mutableActiveSession.compareAndSet(released, null)
            unregisterHangUp()
        }
        // Registered before addCall so that a notification hang-up can reach the session as soon
        // as it is published.
        registerHangUp()

        // completed from the action block once the call is added, or with false if addCall fails
        val acquired = CompletableDeferred<Boolean>()
        // addCall suspends for the whole Telecom call, so it runs in the outer scope while
        // startCall only waits on acquired.
        scope.launch {
            try {
                // By the library's parameter order, the callbacks are answer, disconnect,
                // set-active and set-inactive. Only disconnect and set-inactive do anything, and
                // both end the session.
                manager.addCall(
                    telecomAttributes(attributes),
                    {},
                    { _ -> session.onPlatformDisconnect() },
                    {},
                    { session.onPlatformDisconnect() },
                ) {
                    // Hands the session this call-control scope before startCall returns it to the
                    // caller.
                    session.bind(this)
                    acquired.complete(true)
                    // disconnect from Telecom once the session ends
                    launch {
                        session.awaitEnd()
                        disconnect(DisconnectCause(DisconnectCause.LOCAL))
                        session.hideNotification()
                    }
                }
            } catch (e: Throwable) {
                // A failure before the block ran completes acquired with false. If the block had
                // already completed it with true, complete(false) has no effect and only the local
                // cleanup runs.
                Log.e(TAG, "addCall failed", e)
                acquired.complete(false)
                session.releaseLocally()
                session.hideNotification()
            }
        }

        // Suspends until Telecom has either accepted the call or failed. On failure startCall
        // returns null and the session is never published.
        if (!acquired.await()) return null
        mutableActiveSession.value = session
        return session
    }

    override fun holdInBackground(attributes: CallSystemAttributes) {
        // Repeat calls are ignored while a hold is running, until releaseBackgroundHold clears the
        // flag.
        if (held) return
        // the keep-alive is only started once the microphone is granted
        val hasMic = ContextCompat.checkSelfPermission(context, Manifest.permission.RECORD_AUDIO) ==
            PackageManager.PERMISSION_GRANTED
        if (!hasMic) {
            Log.d(TAG, "no microphone grant yet: the background hold waits for it")
            return
        }
        held = true
        val notification = runCatching {
            notifier.build(attributes.displayName, personal = attributes.isPersonal)
        }.onFailure { Log.e(TAG, "keep-alive notification failed", it) }
            .getOrNull() ?: return
        CallKeepAliveService.start(context, notification)
    }

    override fun releaseBackgroundHold() {
        // Clearing the flag lets a later holdInBackground start again. The stop request is sent
        // even when no hold ran.
        held = false
        CallKeepAliveService.stop(context)
    }

    private fun registerHangUp() {
        if (hangUpRegistered) return
        hangUpRegistered = true
        ContextCompat.registerReceiver(
            context,
            hangUpReceiver,
            IntentFilter("ru.ralrenix.action.HANG_UP"),
            ContextCompat.RECEIVER_NOT_EXPORTED,
        )
    }

    private fun unregisterHangUp() {
        if (!hangUpRegistered) return
        hangUpRegistered = false
        // Any exception from unregistering is swallowed.
        runCatching { context.unregisterReceiver(hangUpReceiver) }
    }

    /**
     * Maps the platform-neutral attributes onto Telecom: direction comes from isIncoming, call
     * type from hasVideo, and the address from the scheme plus the conference tag, so a tag abc
     * gives the URI ADDRESS_SCHEME:abc.
     */
    private fun telecomAttributes(attributes: CallSystemAttributes): CallAttributesCompat {
        val direction = if (attributes.isIncoming) {
            CallAttributesCompat.DIRECTION_INCOMING
        } else {
            CallAttributesCompat.DIRECTION_OUTGOING
        }
        val capabilities = if (attributes.hasVideo) {
            CallAttributesCompat.CALL_TYPE_VIDEO_CALL
        } else {
            CallAttributesCompat.CALL_TYPE_AUDIO_CALL
        }
        return CallAttributesCompat(
            attributes.displayName,
            Uri.parse("$ADDRESS_SCHEME:${attributes.conferenceTag}"),
            direction,
            capabilities,
        )
    }

    private companion object {
        const val TAG = "CallSystem"
        /** The Telecom address scheme. */
        const val ADDRESS_SCHEME = "ralrenix"
    }
}
