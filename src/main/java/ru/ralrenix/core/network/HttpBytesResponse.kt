package ru.ralrenix.core.network

/** Ответ HTTP-вызова с бинарным телом. */
class HttpBytesResponse(
    val status: Int,
    val body: ByteArray,
    val contentType: String
)
