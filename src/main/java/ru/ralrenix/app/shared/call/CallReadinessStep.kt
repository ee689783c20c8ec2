package ru.ralrenix.app.shared.call

/**
 * This is the result of CallReadinessRule.next, which gives at most one step at a time.
 */
enum class CallReadinessStep {
    /**
     * Объяснить, зачем нужно разрешение на уведомления.
     */
    EXPLAIN_NOTIFICATIONS,

    /**
     * Объяснить, зачем нужен показ звонка поверх экрана блокировки.
     */
    EXPLAIN_LOCK_SCREEN,

    /**
     * Ничего не показывать.
     */
    NOTHING,
}
