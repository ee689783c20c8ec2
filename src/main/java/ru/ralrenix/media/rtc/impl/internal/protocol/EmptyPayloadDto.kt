package ru.ralrenix.media.rtc.impl.internal.protocol

import kotlinx.serialization.Serializable

/** Пустой payload команды без тела данных. */
@Serializable
internal class EmptyPayloadDto
