package ru.ralrenix.core.protocol.internal

/**
 * Resolves inbound Envelopes whose frames carry a multi-command shape:
 * `{"action": {"camera": [...], "sessionlist": [...]}}`. Pure logic, no threads.
 */
internal object FrameCommandResolver {
    /**
     * Given a raw envelope, return one re-keyed envelope per frame key that is awaited or subscribed,
     * or the envelope itself when the frame is empty or no key matches.
     */
    fun resolveAll(
        envelope: Envelope,
        awaited: Set<String>,
        subscribed: Set<String>,
    ): List<Envelope> {
        if (envelope.frame.isEmpty()) return listOf(envelope)
        // Order follows the frame's keys, and a key both awaited and subscribed still yields one
        // envelope.
        val matched = envelope.frame.keys.filter { it in awaited || it in subscribed }
        // Unmatched frames pass through whole.
        if (matched.isEmpty()) return listOf(envelope)
        return matched.map { envelope.resolvedAs(it) }
    }
}
