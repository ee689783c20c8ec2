package ru.ralrenix.core.common

/** Writes one line to standard output. */
internal fun platformLog(line: String) {
    println(line)
}
