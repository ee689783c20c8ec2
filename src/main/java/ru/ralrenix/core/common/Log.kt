package ru.ralrenix.core.common

/**
 * The app-wide logging entry point.
 */
public object Log {
    @Volatile
    private var logger: Logger = PlatformLogger()

    /** Swap in a different logger. */
    public fun install(logger: Logger) {
        this.logger = logger
    }

    public fun d(tag: String, message: String) {
        logger.log(LogLevel.DEBUG, tag, message)
    }

    public fun e(tag: String, message: String, error: Throwable? = null) {
        logger.log(LogLevel.ERROR, tag, message, error)
    }
}
