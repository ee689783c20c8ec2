package ru.ralrenix.media.rtc.impl.internal.session

/** Adapts [DefaultConferenceSessionController.leave] to the system-integration hangup callback. */
internal class LeaveAction(
    private val controller: DefaultConferenceSessionController,
) : () -> Unit {
    /**
     * The hangup callback takes no arguments and always leaves the conference.
     */
    override fun invoke() {
        controller.leave()
    }
}
