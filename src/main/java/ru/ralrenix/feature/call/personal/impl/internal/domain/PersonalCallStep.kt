package ru.ralrenix.feature.call.personal.impl.internal.domain

/** Что сделать, пока дозваниваемся. */
internal sealed interface PersonalCallStep {
    /** Собеседник ответил: открыть комнату. */
    data class OpenRoom(
        val tag: String,
        val peerId: Long,
        val peerConnectionId: Long,
    ) : PersonalCallStep

    /** Продолжать дозвон. */
    data object KeepRinging : PersonalCallStep

    /** Закончить дозвон с ошибкой. */
    data class Give(
        val failure: PersonalCallFailure,
    ) : PersonalCallStep
}
