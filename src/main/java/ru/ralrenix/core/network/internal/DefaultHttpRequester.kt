/*
 * Wraps a Ktor HttpClient so that each call sends one HTTP request and reduces the reply to its
 * numeric status code plus its body, as text or as raw bytes. Each method configures the request
 * inside the builder block, awaits the response, then reads the body. The bearer-token rule is the
 * same everywhere: an Authorization header is added only for a non-blank token.
 */
package ru.ralrenix.core.network.internal

import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.request.url
import io.ktor.client.statement.bodyAsText
import io.ktor.client.statement.readRawBytes
import io.ktor.http.ContentType
import io.ktor.http.contentType

import ru.ralrenix.core.network.HttpBytesResponse
import ru.ralrenix.core.network.HttpRequester
import ru.ralrenix.core.network.HttpTextResponse

class DefaultHttpRequester(
    private val httpClient: HttpClient,
) : HttpRequester {
    /**
     * The JSON string is sent unchanged with a JSON content type, and no Authorization header is
     * set.
     */
    override suspend fun postJson(url: String, jsonBody: String): HttpTextResponse {
        val response = httpClient.post {
            url(url)
            contentType(ContentType.Application.Json)
            setBody(jsonBody)
        }

        return HttpTextResponse(
            status = response.status.value,
            body = response.bodyAsText(),
        )
    }

    /**
     * The blank-token check is written inline here rather than through authorize, with the same
     * effect: an empty or whitespace token sends an unauthenticated GET.
     */
    override suspend fun getJson(url: String, bearerToken: String): HttpTextResponse {
        val response = httpClient.get {
            url(url)
            if (bearerToken.isNotBlank()) {
                header("Authorization", "Bearer $bearerToken")
            }
        }

        return HttpTextResponse(
            status = response.status.value,
            body = response.bodyAsText(),
        )
    }

    /**
     * Sends a POST with no body, so only the URL, the token and the headers reach the server.
     */
    override suspend fun post(
        url: String,
        bearerToken: String,
        headers: Map<String, String>,
    ): HttpTextResponse {
        val response = httpClient.post {
            url(url)
            authorize(bearerToken)
            // Ktor's header() appends, so a caller-supplied Authorization entry is added next to
            // the bearer one rather than replacing it.
            headers.forEach { (name, value) ->
                header(name, value)
            }
        }

        return HttpTextResponse(
            status = response.status.value,
            body = response.bodyAsText(),
        )
    }

    override suspend fun putBytes(
        url: String,
        bearerToken: String,
        body: ByteArray,
        headers: Map<String, String>,
    ): HttpTextResponse {
        val response = httpClient.put {
            url(url)
            authorize(bearerToken)
            headers.forEach { (name, value) ->
                header(name, value)
            }
            // The content type is declared before the byte array is attached as the request body.
            contentType(ContentType.Application.OctetStream)
            setBody(body)
        }

        return HttpTextResponse(
            status = response.status.value,
            body = response.bodyAsText(),
        )
    }

    override suspend fun getBytes(url: String, bearerToken: String): HttpBytesResponse {
        val response = httpClient.get {
            url(url)
            authorize(bearerToken)
        }

        // contentType() is null when the response has no Content-Type header, and orEmpty turns
        // that into an empty string, while a value such as image/png passes through as text.
        return HttpBytesResponse(
            status = response.status.value,
            body = response.readRawBytes(),
            contentType = response.contentType()?.toString().orEmpty(),
        )
    }

    // Adds a bearer Authorization header unless the token is blank.
    private fun HttpRequestBuilder.authorize(bearerToken: String) {
        if (bearerToken.isNotBlank()) {
            header("Authorization", "Bearer $bearerToken")
        }
    }
}
