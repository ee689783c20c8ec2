/*
 * Supplies what a real phone and user would give the conference tests: blocking resolution of
 * resource strings, earpiece and speaker outputs registered on Robolectric's shadow AudioManager,
 * granted answers to permission requests, and Peer, a second member on its own protocol client. A
 * Peer subscribes to member-state and device pushes before it joins its meeting. It records them
 * in concurrent maps that collectors on Dispatchers.Default write while test threads read. A Peer
 * must be closed to cancel those collectors and disconnect its client.
 */
package ru.ralrenix.app

import android.app.Activity
import android.content.pm.PackageManager
import android.media.AudioDeviceInfo
import android.media.AudioManager
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import org.junit.Assert.assertEquals
import org.robolectric.RuntimeEnvironment.getApplication
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.AudioDeviceInfoBuilder
import org.robolectric.util.ReflectionHelpers
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.media.rtc.api.MediaKind
import ru.ralrenix.media.rtc.impl.internal.protocol.ChangeMemberStatePushCommand
import ru.ralrenix.media.rtc.impl.internal.protocol.ConferenceJoinRequestDto
import ru.ralrenix.media.rtc.impl.internal.protocol.ConnectToConferenceCommand
import ru.ralrenix.media.rtc.impl.internal.protocol.DeviceConnectFireCommand
import ru.ralrenix.media.rtc.impl.internal.protocol.DeviceConnectPushCommand
import ru.ralrenix.media.rtc.impl.internal.protocol.DeviceParamsCommand
import ru.ralrenix.media.rtc.impl.internal.protocol.MemberStateDto
import ru.ralrenix.media.rtc.impl.internal.session.buildDeviceAnnounce
import ru.ralrenix.media.rtc.impl.internal.session.buildDeviceParams
import ru.ralrenix.media.rtc.impl.internal.session.toDeviceType
import ru.ralrenix.testing.ServerFixture

/* The host's part in the conference jobs: the phone's audio outputs, the user's answers, a second user. */

internal fun text(resource: StringResource, vararg args: Any): String = runBlocking { getString(resource, *args) }

/**
 * The !! fails the test at once if the application has no AudioManager.
 */
internal fun audioManager(): AudioManager = getApplication().getSystemService(AudioManager::class.java)!!

/** A phone's own outputs, earpiece and speaker, as the host's audio system lists them. */
internal fun phoneAudio() {
    val audio = shadowOf(audioManager())
    // Each device's id is set to its own type constant, so the earpiece and the speaker get
    // distinct ids.
    listOf(AudioDeviceInfo.TYPE_BUILTIN_EARPIECE, AudioDeviceInfo.TYPE_BUILTIN_SPEAKER).forEach { type ->
        val device = AudioDeviceInfoBuilder.newBuilder().setType(type).build()
        // The builder gives every device id 0; a phone's devices have their own.
        val port = ReflectionHelpers.getField<Any>(device, "mPort")
        // The id lives on the port's handle, which the builder does not expose, so it is written
        // through reflection.
        ReflectionHelpers.setField(ReflectionHelpers.getField<Any>(port, "mHandle"), "mId", type)
        audio.addAvailableCommunicationDevice(device, true)
    }
}

/** The host's answer to the last permission request: the user allows everything asked. */
internal fun grantRequested(activity: Activity) {
    // Reads the last permission request recorded by the shadow activity.
    val request = shadowOf(activity).lastRequestedPermission
    // Permissions are granted on the application first, so any check made from the result callback
    // finds them granted.
    shadowOf(getApplication()).grantPermissions(*request.requestedPermissions)
    // One result per permission asked: for two permissions this gives [GRANTED, GRANTED].
    val granted = IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED }
    activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted)
}

/** [login] in meeting [tag] from its own client, speaking the media protocol. */
internal class Peer(fixture: ServerFixture, login: String, val tag: String = "planerka") : AutoCloseable {
    val id = fixture.server.userId(login)
    val client: ProtocolClient = fixture.peer(login)
    /**
     * Own scope for the push collectors; close cancels it.
     */
    private val scope = CoroutineScope(Dispatchers.Default)
    /**
     * Latest member state per user id, where a later push for the same id replaces the earlier
     * one.
     */
    private val rows = ConcurrentHashMap<Long, MemberStateDto>()
    /**
     * Pairs of client id and device type taken from device_connect pushes; a repeated pair is
     * stored once.
     */
    private val devices = ConcurrentHashMap.newKeySet<Pair<Long, Int>>()

    init {
        // Both subscriptions are confirmed before the join, so pushes caused by the join reach
        // rows and devices.
        runBlocking {
            scope.launch { client.subscribe(ChangeMemberStatePushCommand).collect { it.forEach { row -> rows[row.id] = row } } }
            scope.launch { client.subscribe(DeviceConnectPushCommand).collect { devices += it.clientId to it.deviceType } }
            client.awaitSubscribed(ChangeMemberStatePushCommand)
            client.awaitSubscribed(DeviceConnectPushCommand)
            // The join must return result 1, otherwise construction fails the test.
            assertEquals(1, client.execute(ConnectToConferenceCommand(ConferenceJoinRequestDto(tag))).result)
        }
    }

    /** The last member state this user was told of [userId] (null: never; `deleted != 0`: gone). */
    fun sees(userId: Long): MemberStateDto? = rows[userId]

    /** Whether this user was told (`device_connect`) of a device of [kind] that [userId] published. */
    fun toldOf(userId: Long, kind: MediaKind): Boolean = (userId to kind.toDeviceType()) in devices

    /** Publishes a device of [kind]; its id. */
    fun publish(kind: MediaKind): Long = runBlocking {
        // The server first supplies device params, and the announce then carries those params with
        // this peer's id; the returned id comes from the params.
        val params = client.execute(DeviceParamsCommand(buildDeviceParams(kind)))
        client.fire(DeviceConnectFireCommand(buildDeviceAnnounce(params, id, kind)))
        params.id
    }

    override fun close() {
        // The collectors stop first, then the client leaves the server and is closed.
        scope.cancel()
        runBlocking { client.disconnect() }
        client.close()
    }
}
