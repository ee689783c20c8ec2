package ru.ralrenix.core.common

/** A minimal logger seam so call sites never depend on a concrete Log facade. */
public interface Logger {
    public fun log(level: LogLevel, tag: String, message: String, error: Throwable? = null)
}
