/*
 * Supplies OkHttp as the default Ktor engine for client creation.
 */
package ru.ralrenix.core.network.internal

import io.ktor.client.engine.HttpClientEngineFactory
import io.ktor.client.engine.okhttp.OkHttp

internal fun defaultHttpClientEngineFactory(): HttpClientEngineFactory<*> = OkHttp
