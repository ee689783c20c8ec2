/*
 * Prints each entry as one console line of tag, D/E marker, message and error summary.
 */
package ru.ralrenix.core.common

/**
 * Default [Logger] backed by the platform console.
 */
public class PlatformLogger : Logger {
    override fun log(level: LogLevel, tag: String, message: String, error: Throwable?) {
        val marker = if (level == LogLevel.ERROR) "E" else "D"
        val tail = error?.let { " :: ${it::class.simpleName}: ${it.message}" }.orEmpty()
        platformLog("$tag $marker $message$tail")
        // A stack trace follows only for ERROR entries that carry an error.
        if (error != null && level == LogLevel.ERROR) error.printStackTrace()
    }
}
