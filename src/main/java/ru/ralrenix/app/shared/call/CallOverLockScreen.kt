/*
 * Combines three Boolean flows (whether an incoming call needs attention, whether the call screen
 * is visible, and whether the session is a personal call) into one flag saying whether call UI may
 * show over the lock screen.
 */
package ru.ralrenix.app.shared.call

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import ru.ralrenix.feature.call.personal.api.IncomingCallAttention
import ru.ralrenix.feature.conference.call.api.CallScreenPresence
import ru.ralrenix.media.rtc.api.ConferenceSessionController

/**
 * Можно ли показывать интерфейс звонка поверх экрана блокировки.
 *
 * Поток собирается из трёх источников и решается через [CallOverLockScreenRule.allows].
 */
class CallOverLockScreen(
    attention: IncomingCallAttention,
    presence: CallScreenPresence,
    session: ConferenceSessionController,
) {
    /**
     * combine waits until every source has emitted once, then recomputes on each change;
     * distinctUntilChanged drops repeats, so inputs true,true,true followed by true,false,true
     * both give true and emit once.
     */
    val allowed: Flow<Boolean> =
        combine(
            attention.needed,
            presence.visible,
            session.isPersonalCall,
        ) { needed, visible, personal ->
            CallOverLockScreenRule.allows(
                incomingNeedsAttention = needed,
                callScreenVisible = visible,
                personalCall = personal,
            )
        }.distinctUntilChanged()
}
