/*
 * Describes the WebRTC routes request. It sends an empty payload as webrtc_routes_request and
 * decodes the reply tagged webrtc_routes into WebRtcRoutesResponseDto.
 */
package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.KSerializer

import ru.ralrenix.core.protocol.Command

/**
 * As a data object, one shared instance serves every request.
 */
internal data object WebRtcRoutesCommand : Command.Request<EmptyPayloadDto, WebRtcRoutesResponseDto> {
    override val command: String = "webrtc_routes_request"
    override val expectedResponseCommand: String = "webrtc_routes"
    override val request: EmptyPayloadDto = EmptyPayloadDto()
    override val requestSerializer: KSerializer<EmptyPayloadDto> = EmptyPayloadDto.serializer()
    override val responseSerializer: KSerializer<WebRtcRoutesResponseDto> = WebRtcRoutesResponseDto.serializer()
    override val options: Command.Request.Options = Command.Request.Options(4000L)
}
