/*
 * Immutable snapshot of the incoming-call screen; only callerName and callerId are required, and
 * the answering, camera and gone flags default to false.
 */
package ru.ralrenix.feature.call.personal.impl.presentation

data class IncomingCallState(
    val callerName: String,
    val callerId: Long,
    val avatarHash: String? = null,
    val isAnswering: Boolean = false,
    val answeringWithCamera: Boolean = false,
    val isGone: Boolean = false,
) {
    companion object {
        /**
         * Builds sample states: index 0 gives a ringing call, 1 an answering one and 2 a gone one;
         * callerId is index + 1, so index 0 yields 1.
         */
        fun fake(index: Int = 0) = IncomingCallState(
            callerName = "Иван Смирнов",
            callerId = index + 1L,
            isAnswering = index == 1,
            isGone = index == 2,
        )
    }
}
