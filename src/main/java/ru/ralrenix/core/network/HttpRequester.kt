package ru.ralrenix.core.network

import io.ktor.client.HttpClient
import ru.ralrenix.core.network.internal.DefaultHttpRequester
import ru.ralrenix.core.network.internal.restHttpClient

/**
 * postJson takes no token; getJson and getBytes make it optional.
 */
interface HttpRequester {
    /** POST без тела; [bearerToken] — токен авторизации. */
    suspend fun post(url: String, bearerToken: String, headers: Map<String, String> = emptyMap()): HttpTextResponse

    /** PUT байты; [bearerToken] — токен авторизации. */
    suspend fun putBytes(
        url: String,
        bearerToken: String,
        body: ByteArray,
        headers: Map<String, String> = emptyMap(),
    ): HttpTextResponse

    /** POST JSON-тело как есть. */
    suspend fun postJson(url: String, jsonBody: String): HttpTextResponse

    /** GET JSON; [bearerToken] — токен авторизации. */
    suspend fun getJson(url: String, bearerToken: String = ""): HttpTextResponse

    /** GET бинарного ресурса; [bearerToken] — токен авторизации. */
    suspend fun getBytes(url: String, bearerToken: String = ""): HttpBytesResponse

    companion object {
        /**
         * Each call without an argument builds a new client; pass one to share it.
         */
        fun newInstance(httpClient: HttpClient = restHttpClient()): HttpRequester =
            DefaultHttpRequester(httpClient)
    }
}
