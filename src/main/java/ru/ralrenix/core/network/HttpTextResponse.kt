package ru.ralrenix.core.network

/** Минимальный ответ HTTP: код и тело. */
data class HttpTextResponse(val status: Int, val body: String)
