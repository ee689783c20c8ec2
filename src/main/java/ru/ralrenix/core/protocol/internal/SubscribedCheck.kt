/*
 * True when collector count exceeds zero; zero or negative gives false.
 */
package ru.ralrenix.core.protocol.internal

internal class SubscribedCheck : suspend (Int) -> Boolean {
    override suspend fun invoke(collectors: Int): Boolean =
        collectors > 0
}
