package ru.ralrenix.feature.profile.impl.data

import ru.ralrenix.core.common.maskSensitive

private val FILE_UNSAFE = Regex("[^A-Za-z0-9._-]")

/**
 * Forms the text of the app log report: a short header (build, device, server, line count and a
 * note about time/masking) followed by the captured [lines], each run through [maskSensitive].
 */
fun buildLogReport(
    version: String,
    server: String,
    device: String,
    lines: List<String>,
): String {
    // Empty fields get a placeholder instead of a blank value; the final empty entry leaves a
    // blank line before the log lines.
    val header = listOf(
        "RalreNix — журнал приложения",
        "Сборка: ${version.ifEmpty { "неизвестна" }}",
        "Устройство: ${device.ifEmpty { "неизвестно" }}",
        "Сервер: ${server.ifEmpty { "не задан" }}",
        "Строк: ${lines.size}",
        "Время в начале строки — секунды с запуска приложения.",
        "Логины, адреса почты и значения, похожие на токен или пароль, заменены на ***.",
        "",
    )
    // Only the captured lines are masked; header values are written as given.
    return (header + lines.map(::maskSensitive)).joinToString("\n")
}

/** A safe, version-labelled file name for the report, e.g. `ralrenix-log-1.0.2.txt`. */
fun logReportFileName(version: String): String {
    // Any character other than letters, digits, dot, underscore or hyphen becomes a hyphen, e.g.
    // "1.0 beta/2" gives "1.0-beta-2".
    val safe = version.ifEmpty { "unknown" }.replace(FILE_UNSAFE, "-")
    return "ralrenix-log-$safe.txt"
}
