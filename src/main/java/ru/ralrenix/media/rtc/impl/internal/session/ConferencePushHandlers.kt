package ru.ralrenix.media.rtc.impl.internal.session

import ru.ralrenix.media.rtc.impl.internal.protocol.DeviceConnectDto
import ru.ralrenix.media.rtc.impl.internal.protocol.MemberActionDto
import ru.ralrenix.media.rtc.impl.internal.protocol.MemberStateDto
import ru.ralrenix.media.rtc.impl.internal.protocol.MicrophoneActiveDto

/** Obrabotchiki vhodyashchih push-soobshchenij konferencii. */
internal class ConferencePushHandlers(
	val deviceConnected: suspend (DeviceConnectDto) -> Unit,
	val deviceGone: suspend (Long) -> Unit,
	val states: (List<MemberStateDto>) -> Unit,
	val microphoneActive: (MicrophoneActiveDto) -> Unit,
	val memberAction: suspend (MemberActionDto) -> Unit,
	val closed: suspend () -> Unit,
)
