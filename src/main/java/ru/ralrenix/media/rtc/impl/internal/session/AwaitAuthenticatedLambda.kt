package ru.ralrenix.media.rtc.impl.internal.session

// Predicate used while awaiting authentication: passes the authenticated flag through.
internal class AwaitAuthenticatedLambda : suspend (Boolean) -> Boolean {
    /**
     * Identity mapping: only a true flag satisfies the predicate.
     */
    override suspend fun invoke(authenticated: Boolean): Boolean = authenticated
}
