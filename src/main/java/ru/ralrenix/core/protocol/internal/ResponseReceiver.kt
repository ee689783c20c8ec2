/*
 * Suspends until responseChannel yields an Envelope, then returns it, removing it from the
 * channel.
 */
package ru.ralrenix.core.protocol.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.Channel

internal class ResponseReceiver(private val responseChannel: Channel<Envelope>) : suspend (CoroutineScope) -> Envelope {
    /**
     * Throws instead of returning if the channel is closed.
     */
    override suspend fun invoke(scope: CoroutineScope): Envelope =
        responseChannel.receive()
}
