package ru.ralrenix.core.common

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Supplies coroutine dispatchers.
 */
public interface DispatcherProvider {
    /** UI/main thread dispatcher. */
    public val main: CoroutineDispatcher

    /** CPU-bound work dispatcher. */
    public val default: CoroutineDispatcher

    /** Blocking I/O dispatcher. */
    public val io: CoroutineDispatcher

    /** Unconfined dispatcher. */
    public val unconfined: CoroutineDispatcher

    public companion object {
        /** The default production provider. */
        public val Default: DispatcherProvider = DefaultDispatcherProvider()
    }
}
