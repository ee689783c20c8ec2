package ru.ralrenix.core.ui.foundation.theme

/**
 * Запрос на цвет иконок системных панелей: [dark] — тёмные иконки. [statusOnly] — переопределяет
 * только статус-бар, навигация остаётся от последнего запроса без этого флага (см. [BarRequests]).
 */
internal class BarRequest(val dark: Boolean, val statusOnly: Boolean)
