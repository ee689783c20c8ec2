package ru.ralrenix.media.rtc.impl.internal.session

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.media.rtc.impl.internal.protocol.ChangeMemberStatePushCommand
import ru.ralrenix.media.rtc.impl.internal.protocol.DeviceConnectPushCommand
import ru.ralrenix.media.rtc.impl.internal.protocol.DeviceDisconnectPushCommand
import ru.ralrenix.media.rtc.impl.internal.protocol.DisconnectFromConferencePushCommand
import ru.ralrenix.media.rtc.impl.internal.protocol.MemberActionPushCommand
import ru.ralrenix.media.rtc.impl.internal.protocol.MicrophoneActivePushCommand

/**
 * Streams the conference's server pushes (device in/out, member state, microphone activity,
 * member actions, conference terminated) to [handlers] in coroutines launched in this scope,
 * then suspends until every subscription is registered.
 */
internal suspend fun CoroutineScope.listenToConferencePushes(
    protocol: ProtocolClient,
    handlers: ConferencePushHandlers,
) {
    // Each collector runs in its own coroutine of the caller's scope, so it keeps receiving after
    // this function returns and stops when that scope is cancelled. All six are launched before
    // any wait, so they subscribe together rather than one by one.
    launch { protocol.subscribe(DeviceConnectPushCommand).collect { handlers.deviceConnected(it) } }
    // Only the device id is handed on; the rest of the push is dropped.
    launch { protocol.subscribe(DeviceDisconnectPushCommand).collect { handlers.deviceGone(it.deviceId) } }
    launch { protocol.subscribe(ChangeMemberStatePushCommand).collect { handlers.states(it) } }
    launch { protocol.subscribe(MicrophoneActivePushCommand).collect { handlers.microphoneActive(it) } }
    launch { protocol.subscribe(MemberActionPushCommand).collect { handlers.memberAction(it) } }
    // The push payload is ignored; every push of this kind calls closed().
    launch { protocol.subscribe(DisconnectFromConferencePushCommand).collect { handlers.closed() } }
    // Wait until every subscription is live before returning.
    protocol.awaitSubscribed(DeviceConnectPushCommand)
    // The order of these waits does not matter, since every subscription was already started
    // above.
    protocol.awaitSubscribed(DeviceDisconnectPushCommand)
    protocol.awaitSubscribed(ChangeMemberStatePushCommand)
    protocol.awaitSubscribed(MicrophoneActivePushCommand)
    protocol.awaitSubscribed(MemberActionPushCommand)
    protocol.awaitSubscribed(DisconnectFromConferencePushCommand)
}
