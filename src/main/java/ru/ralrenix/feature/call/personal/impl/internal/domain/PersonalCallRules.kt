package ru.ralrenix.feature.call.personal.impl.internal.domain

import ru.ralrenix.feature.call.personal.impl.internal.protocol.CallResponseDto

/** Что сделать по ответу сервера на дозвон. */
internal fun stepFor(
    response: CallResponseDto,
    newTag: () -> String,
): PersonalCallStep =
    when (response.type) {
        1 -> PersonalCallStep.Give(PersonalCallFailure.SELF)

        // A timeLimit of exactly 1 means OFFLINE_NOTIFIED. Any other value means plain OFFLINE.
        2 ->
            PersonalCallStep.Give(
                if (response.timeLimit == 1L) {
                    PersonalCallFailure.OFFLINE_NOTIFIED
                } else {
                    PersonalCallFailure.OFFLINE
                },
            )

        // Ответили: открываем комнату.
        3 ->
            PersonalCallStep.OpenRoom(
                tag = newTag(),
                peerId = response.id,
                peerConnectionId = response.connectionId,
            )

        4 -> PersonalCallStep.Give(PersonalCallFailure.REFUSED)

        5 -> PersonalCallStep.Give(PersonalCallFailure.BUSY)

        6 -> PersonalCallStep.Give(PersonalCallFailure.NO_ANSWER)

        // Прочие ответы: продолжаем дозвон.
        else -> PersonalCallStep.KeepRinging
    }
