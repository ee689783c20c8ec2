package ru.ralrenix.core.common

/** The logged entries, one per line. */
public interface LogHistory {
    public suspend fun lines(): List<String>
}
