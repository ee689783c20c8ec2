package ru.ralrenix.media.rtc.impl.internal.session

import kotlin.random.Random

/**
 * Generates an `endpoint_id` token of the form `"{scope}-{20 chars [a-z0-9]}"`.
 */
fun newEndpointId(scope: String): String {
    val alphabet = "abcdefghijklmnopqrstuvwxyz0123456789"
    val rand = buildString {
        repeat(20) { append(alphabet[Random.nextInt(alphabet.length)]) }
    }
    // For scope "main" the result is "main-" plus 20 characters, 25 characters in all.
    return "${scope}-${rand}"
}

/**
 * Packs a resolution as `width | (height << 16)`, 16 bits each.
 */
fun packResolution(width: Int, height: Int): Long = (width.toLong() and 0xFFFF) or ((height.toLong() and 0xFFFF) shl 16)
