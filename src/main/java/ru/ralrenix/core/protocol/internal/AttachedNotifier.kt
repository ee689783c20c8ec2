/*
 * Suspending Envelope-collector callback that ignores its collector and only runs onAttached once
 * per invocation.
 */
package ru.ralrenix.core.protocol.internal

import kotlinx.coroutines.flow.FlowCollector

internal class AttachedNotifier(private val onAttached: () -> Unit) :
    suspend (FlowCollector<Envelope>) -> Unit {
    override suspend fun invoke(collector: FlowCollector<Envelope>) {
        onAttached()
    }
}
