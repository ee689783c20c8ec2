package ru.ralrenix.core.protocol.internal

import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.SerializationException

/**
 * Decodes each [Envelope] as [T] and forwards it to [flow]; [SerializationException] is
 * mapped to `null` and the frame is dropped.
 */
internal class DecodingCollector<T>(
    private val decode: (Envelope) -> T?,
    private val flow: FlowCollector<T>,
) : FlowCollector<Envelope> {
    override suspend fun emit(value: Envelope) {
        val typed: T? = try {
            decode(value)
        } catch (e: SerializationException) {
            null
        }
        // A null from decode is dropped like a decoding failure; other exceptions still propagate
        // from emit.
        if (typed != null) flow.emit(typed)
    }
}
