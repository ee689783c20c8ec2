package ru.ralrenix.feature.auth.impl.data

/** Сбой логина с необязательным машиночитаемым кодом результата от сервера. */
class AuthFailedException(
    message: String,
    /** Код `result` от сервера, если он известен; иначе null. */
    val resultCode: Int? = null,
) : Exception(message)
