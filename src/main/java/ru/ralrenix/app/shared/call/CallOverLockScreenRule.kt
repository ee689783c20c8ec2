package ru.ralrenix.app.shared.call

/**
 * Решает, должен ли поверх экрана блокировки показываться интерфейс звонка: либо входящий звонок
 * требует внимания, либо открыт экран персонального звонка.
 */
object CallOverLockScreenRule {
    fun allows(
        incomingNeedsAttention: Boolean,
        callScreenVisible: Boolean,
        personalCall: Boolean,
    ): Boolean {
        // An incoming call that needs attention wins regardless of the other two flags.
        if (incomingNeedsAttention) return true
        return callScreenVisible && personalCall
    }
}
