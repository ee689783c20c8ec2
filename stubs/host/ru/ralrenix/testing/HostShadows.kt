/*
 * Stand-ins for two parts of the Android host that Robolectric lacks: Telecom's self-managed
 * calls (`TelecomManager.addCall`, API 34) and the picture-in-picture parameters the system
 * keeps for an activity. Enable them with `@Config(shadows = [...])`.
 */
package ru.ralrenix.testing

import android.app.Activity
import android.app.PictureInPictureParams
import android.os.IBinder
import android.os.OutcomeReceiver
import android.os.ParcelUuid
import android.os.ResultReceiver
import android.telecom.CallAttributes
import android.telecom.CallControl
import android.telecom.CallControlCallback
import android.telecom.CallEndpoint
import android.telecom.CallEventCallback
import android.telecom.CallException
import android.telecom.DisconnectCause
import android.telecom.TelecomManager
import com.android.internal.telecom.ICallControl
import java.util.UUID
import java.util.concurrent.Executor
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowTelecomManager

/** Grants every call at once, on the earpiece beside the speaker; every request succeeds. */
@Implements(TelecomManager::class)
class TelecomCallsShadow : ShadowTelecomManager() {
    @Implementation(minSdk = 34)
    protected fun addCall(
        attributes: CallAttributes,
        executor: Executor,
        outcome: OutcomeReceiver<CallControl, CallException>,
        control: CallControlCallback,
        events: CallEventCallback,
    ) {
        val earpiece = CallEndpoint("Earpiece", CallEndpoint.TYPE_EARPIECE, ParcelUuid(UUID.randomUUID()))
        val speaker = CallEndpoint("Speaker", CallEndpoint.TYPE_SPEAKER, ParcelUuid(UUID.randomUUID()))
        val server = object : ICallControl {
            override fun setActive(callId: String, result: ResultReceiver) = result.send(SUCCESS, null)
            override fun answer(videoState: Int, callId: String, result: ResultReceiver) = result.send(SUCCESS, null)
            override fun setInactive(callId: String, result: ResultReceiver) = result.send(SUCCESS, null)
            override fun disconnect(callId: String, cause: DisconnectCause, result: ResultReceiver) = result.send(SUCCESS, null)
            override fun startCallStreaming(callId: String, result: ResultReceiver) = result.send(SUCCESS, null)
            override fun requestCallEndpointChange(endpoint: CallEndpoint, result: ResultReceiver) {
                result.send(SUCCESS, null)
                executor.execute { events.onCallEndpointChanged(endpoint) }
            }
            override fun setMuteState(muted: Boolean, result: ResultReceiver) {
                result.send(SUCCESS, null)
                executor.execute { events.onMuteStateChanged(muted) }
            }
            override fun sendEvent(callId: String, event: String, extras: android.os.Bundle?) = Unit
            override fun requestVideoState(videoState: Int, callId: String, result: ResultReceiver) = result.send(SUCCESS, null)
            override fun asBinder(): IBinder? = null
        }
        // Unlike a real TelecomManager, which can report a CallException through the outcome, this
        // always delivers a CallControl. It then reports the earpiece and speaker as the
        // endpoints, the earpiece as current, and the call as unmuted.
        executor.execute {
            outcome.onResult(CallControl(UUID.randomUUID().toString(), server))
            events.onAvailableCallEndpointsChanged(listOf(earpiece, speaker))
            events.onCallEndpointChanged(earpiece)
            events.onMuteStateChanged(false)
        }
    }

    private companion object {
        /** `TelecomManager.TELECOM_TRANSACTION_SUCCESS`. */
        const val SUCCESS = 0
    }
}

/** Keeps what the activity last handed the system for picture-in-picture. */
@Implements(Activity::class)
class PictureInPictureShadow : ShadowActivity() {
    var params: PictureInPictureParams? = null
        private set

    @Implementation
    protected fun setPictureInPictureParams(params: PictureInPictureParams) {
        // Only records the params. Unlike on a device, nothing reaches the system, so they change
        // no window.
        this.params = params
    }
}
