package ru.ralrenix.core.common

/**
 * Append-only, plain-text session log on the device.
 */
public interface LogFile {

    /** Appends [text] to the file. */
    public suspend fun append(text: String)

    /** The whole file as text. */
    public suspend fun readAll(): String
}
