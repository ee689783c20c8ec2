package ru.ralrenix.core.common

/** Severity of a log entry. */
public enum class LogLevel { DEBUG, ERROR }
