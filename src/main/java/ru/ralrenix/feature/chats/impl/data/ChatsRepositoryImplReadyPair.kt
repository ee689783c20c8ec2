/*
 * Pairs an account id with a readiness flag, id first.
 */
package ru.ralrenix.feature.chats.impl.data

internal class ChatsRepositoryImplReadyPair {
    suspend operator fun invoke(
        id: Long,
        ready: Boolean,
    ): Pair<Long, Boolean> = id to ready
}
