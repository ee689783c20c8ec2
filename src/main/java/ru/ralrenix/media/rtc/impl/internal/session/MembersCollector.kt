package ru.ralrenix.media.rtc.impl.internal.session

import kotlinx.coroutines.flow.FlowCollector

import ru.ralrenix.media.rtc.api.ConferenceMember

/** Forwards each membership snapshot to the system call binding. */
internal class MembersCollector(
    private val controller: DefaultConferenceSessionController,
) : FlowCollector<List<ConferenceMember>> {
    /**
     * Each emitted list reaches the binding unchanged, including an empty one.
     */
    override suspend fun emit(value: List<ConferenceMember>) = controller.callSystemBinding.updateMembers(value)
}
