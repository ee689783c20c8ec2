/*
 * Reasons a personal call to a callee doesn't connect.
 */
package ru.ralrenix.feature.call.personal.impl.internal.domain

enum class PersonalCallFailure {
    REFUSED,
    BUSY,
    NO_ANSWER,

    /** The callee is offline but was notified of the call. */
    OFFLINE_NOTIFIED,

    /** The callee is offline and wasn't notified. */
    OFFLINE,
    SELF,
}
