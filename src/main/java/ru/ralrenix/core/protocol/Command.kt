package ru.ralrenix.core.protocol

import kotlinx.serialization.KSerializer

/**
 * Protocol command identified by its [command] string.
 *
 * - [Request]: a frame that expects a response command.
 * - [Fire]: a fire-and-forget frame carrying [Fire.data].
 * - [Pushed]: frames pushed by the server, either as [Subscribe] payloads
 *   or as [SubscribeFrame] frames.
 */
sealed interface Command {
    val command: String

    /**
     * Sealed: every concrete request must be declared in this module and package.
     */
    interface Request<Req, Res>: Command {
        val request: Req

        val requestSerializer: KSerializer<Req>
        val responseSerializer: KSerializer<Res>

        /**
         * Unless overridden, all requests share one default Options: a 15 s timeout, with queueing
         * while disconnected.
         */
        val options: Options get() = Options.default

        val expectedResponseCommand: String

        data class Options(
            val timeoutMillis: Long = DEFAULT_REQUEST_TIMEOUT_MILLIS,
            val queueWhileDisconnected: Boolean = true,
        ) {
            /**
             * Zero or negative timeouts fail at construction, so every Options instance carries a
             * usable timeout.
             */
            init {
                require(timeoutMillis > 0) { "timeoutMillis must be positive, got $timeoutMillis" }
            }

            companion object {
                private val Default = Options()
                const val DEFAULT_REQUEST_TIMEOUT_MILLIS: Long = 15_000L

                val default: Options get() = Default
                /**
                 * Index 0 gives 1000 ms with queueing on, and index 1 gives 2000 ms with queueing
                 * off. Index -1 or below fails the timeout check.
                 */
                fun fake(index: Int = 0) = Options(
                    index * 1_000L + 1_000L,
                    index % 2 == 0,
                )
            }
        }
    }

    interface Subscribe<T> : Pushed {
        val payloadSerializer: KSerializer<T>
    }

    /**
     * Commands and notifications pushed by the server as non-response frames.
     */
    interface Pushed : Command

    interface Fire<T> : Command {
        val data: T

        val dataSerializer: KSerializer<T>
    }
    interface SubscribeFrame<T> : Pushed {
        val frameSerializer: KSerializer<T>
    }
}
