/*
 * Turns the server's reply to a dial attempt into the next dialing step: listed reply types end
 * dialing with a failure, an accept opens a room, and any other type keeps ringing. newTag is
 * called only for an accept.
 */
package ru.ralrenix.feature.call.personal.impl.internal.domain

import ru.ralrenix.feature.call.personal.impl.internal.protocol.CallResponseDto

/** Что сделать по ответу сервера на дозвон. */
internal fun stepFor(
    response: CallResponseDto,
    newTag: () -> String,
): PersonalCallStep =
    when (response.type) {
        CallResponseDto.TYPE_AUTO_CALL -> PersonalCallStep.Give(PersonalCallFailure.SELF)

        // Only a timeLimit of exactly 1 gives OFFLINE_NOTIFIED; any other value, such as 0 or 2,
        // gives OFFLINE.
        CallResponseDto.TYPE_NOT_CONNECTED ->
            PersonalCallStep.Give(
                if (response.timeLimit == 1L) {
                    PersonalCallFailure.OFFLINE_NOTIFIED
                } else {
                    PersonalCallFailure.OFFLINE
                },
            )

        // Ответили: открываем комнату.
        CallResponseDto.TYPE_ACCEPT ->
            PersonalCallStep.OpenRoom(
                tag = newTag(),
                peerId = response.id,
                peerConnectionId = response.connectionId,
            )

        CallResponseDto.TYPE_REFUSE -> PersonalCallStep.Give(PersonalCallFailure.REFUSED)

        CallResponseDto.TYPE_BUSY -> PersonalCallStep.Give(PersonalCallFailure.BUSY)

        // Since every unlisted type falls to KeepRinging, a new terminal reply type must be added
        // here or dialing continues.
        CallResponseDto.TYPE_TIMEOUT -> PersonalCallStep.Give(PersonalCallFailure.NO_ANSWER)

        // Прочие ответы: продолжаем дозвон.
        else -> PersonalCallStep.KeepRinging
    }
