package ru.ralrenix.feature.recordings.impl.presentation.format

import kotlin.time.Instant
import kotlinx.datetime.TimeZone
import kotlinx.datetime.number
import kotlinx.datetime.toLocalDateTime

/**
 * Presentation-layer formatting helpers for the recordings list (pure, no `android.*`).
 * Dates/times are rendered in the given zone, the **device's local zone** by default; byte counts
 * use **binary** units (MB = 1024×1024), truncated to whole units.
 *
 * `megabytes`/`kilobytes` are the already-localized unit labels passed in from the screen.
 */

fun formatRecordingStart(
    startedAtMs: Long,
    zone: TimeZone = TimeZone.currentSystemDefault(),
): String {
    // A zero or negative timestamp is treated as unknown and renders as an empty string.
    if (startedAtMs <= 0) return ""
    val dt = Instant.fromEpochMilliseconds(startedAtMs).toLocalDateTime(zone)
    // Renders as dd.MM.yy, HH:mm with a two-digit year, so 2024 shows as "24".
    return "${two(dt.day)}.${two(dt.month.number)}.${two(dt.year % 100)}, ${two(dt.hour)}:${two(dt.minute)}"
}

/**
 * Duration column: `4:28` when < 1 h, `1:02:08` when ≥ 1 h (seconds always zero-padded, minutes
 * zero-padded when hours are shown), `—` when 0/negative.
 */
fun formatRecordingLength(durationMs: Long): String {
    if (durationMs <= 0) return "—"
    // Integer division drops the sub-second remainder, so 268_999 ms gives 268 s, which renders as
    // "4:28".
    val totalSeconds = durationMs / MILLIS_IN_SECOND
    val h = totalSeconds / SECONDS_IN_HOUR
    val m = (totalSeconds % SECONDS_IN_HOUR) / SECONDS_IN_MINUTE
    val s = totalSeconds % SECONDS_IN_MINUTE
    return if (h > 0) "$h:${two(m.toInt())}:${two(s.toInt())}" else "$m:${two(s.toInt())}"
}

/** Size column in whole binary MB, else KB when < 1 MB, else empty (0/negative). */
fun formatRecordingSize(
    sizeBytes: Long,
    megabytes: String,
    kilobytes: String,
): String {
    if (sizeBytes <= 0) return ""
    val mb = sizeBytes.toDouble() / BYTES_IN_MEGABYTE
    // Both branches truncate: 1.9 MB shows as "1", and anything under 1024 bytes shows as "0"
    // kilobytes.
    return if (mb >= 1.0) "${mb.toLong()} $megabytes" else "${sizeBytes / BYTES_IN_KILOBYTE} $kilobytes"
}

private fun two(n: Int): String = if (n < 10) "0$n" else "$n"

private const val BYTES_IN_KILOBYTE = 1024L

private const val BYTES_IN_MEGABYTE = 1024L * 1024L

private const val MILLIS_IN_SECOND = 1000L

private const val SECONDS_IN_MINUTE = 60L

private const val SECONDS_IN_HOUR = 3600L
