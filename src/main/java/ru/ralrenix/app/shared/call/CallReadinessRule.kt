package ru.ralrenix.app.shared.call

import ru.ralrenix.system.permission.PermissionStatus

/**
 * Выбирает следующее объяснение, нужное для готовности к звонкам: сначала про уведомления,
 * затем, после входящего звонка, про показ поверх экрана блокировки. Каждое показывается один раз.
 */
object CallReadinessRule {
    fun next(
        signedIn: Boolean,
        notifications: PermissionStatus,
        notificationsAsked: Boolean,
        lockScreenAllowed: Boolean,
        lockScreenExplained: Boolean,
        hadIncomingCall: Boolean,
    ): CallReadinessStep =
        when {
            // Signed out always yields NOTHING, even while explanations are pending.
            !signedIn ->
                CallReadinessStep.NOTHING

            // Any status other than GRANTED counts. This branch goes first, so the lock-screen
            // step only appears once notifications are granted or already asked.
            notifications != PermissionStatus.GRANTED && !notificationsAsked ->
                CallReadinessStep.EXPLAIN_NOTIFICATIONS

            hadIncomingCall && !lockScreenAllowed && !lockScreenExplained ->
                CallReadinessStep.EXPLAIN_LOCK_SCREEN

            else ->
                CallReadinessStep.NOTHING
        }
}
