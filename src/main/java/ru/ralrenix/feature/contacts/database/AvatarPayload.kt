package ru.ralrenix.feature.contacts.database

import kotlin.io.encoding.Base64
import kotlin.io.encoding.ExperimentalEncodingApi

/**
 * Avatar payload limits and image-header parsing used to keep stored avatar bytes bounded.
 */
@OptIn(ExperimentalEncodingApi::class)
object AvatarPayload {
    /** Maximum accepted decoded avatar byte count. */
    const val MAX_STORED_BYTES = 512 * 1024

    /** Maximum accepted longest image side, in pixels. */
    const val MAX_ACCEPTED_SIDE = 512

    /** Target longest side, in pixels, for resized avatar images. */
    const val TARGET_SIDE = 256

    /** Target JPEG quality for resized avatar images. */
    const val TARGET_QUALITY = 86

    private const val DATA_URL_PREFIX = "data:"
    private const val BASE64_MARKER = ";base64"
    private const val BYTE_MASK = 0xFF
    private const val JPEG_MARKER = 0xFF
    private const val JPEG_START = 0xD8

    private val PNG_SIGNATURE: ByteArray = byteArrayOf(
        0x89.toByte(), 0x50, 0x4E, 0x47, 0x0D, 0x0A, 0x1A, 0x0A
    )

    /**
     * Decodes a `data:…;base64,…` URL into bytes, or null when the value is not one or its
     * Base64 part cannot be decoded.
     */
    fun decode(value: String): ByteArray? {
        // A value with no comma has no payload part, so it decodes to null.
        val comma = value.indexOf(',')
        if (!value.startsWith(DATA_URL_PREFIX) || comma < 0) {
            return null
        }

        // Only the header before the first comma is checked, e.g. "data:image/png;base64", so a
        // non-Base64 data URL yields null.
        val marker = value.substring(0, comma)
        if (!marker.endsWith(BASE64_MARKER)) {
            return null
        }

        // Decoding starts after the comma, and malformed Base64 throws and becomes null.
        return runCatching { Base64.decode(value, comma + 1) }.getOrNull()
    }

    /**
     * Returns whether [bytes] exceed the storage or geometry limit.
     *
     * A parseable image at or below both limits is retained. A payload whose geometry cannot be read
     * is rejected only if it also exceeds the byte limit, keeping unknown image encodings bounded.
     */
    fun isOversized(bytes: ByteArray): Boolean {
        // The byte limit is checked first, so an oversized payload is rejected without parsing its
        // header.
        if (bytes.size > MAX_STORED_BYTES) {
            return true
        }

        // Unreadable geometry gives null, which counts as not oversized.
        return longestSideOf(bytes)?.let { it > MAX_ACCEPTED_SIDE } ?: false
    }

    /** Returns the raster's longest side in pixels, or null when the header is missing or unreadable. */
    fun longestSideOf(bytes: ByteArray): Int? = pngSide(bytes) ?: jpegSide(bytes)

    private fun pngSide(bytes: ByteArray): Int? {
        // A PNG needs 24 header bytes: an 8-byte signature, then the IHDR chunk's 4-byte length
        // and 4-byte type, then 4-byte width and 4-byte height. So width sits at 16 and height at
        // 20.
        if (bytes.size < PNG_HEADER_LENGTH) {
            return null
        }

        for (index in PNG_SIGNATURE.indices) {
            if (bytes[index] != PNG_SIGNATURE[index]) {
                return null
            }
        }

        val width = intAt(bytes, PNG_WIDTH_OFFSET)
        val height = intAt(bytes, 20)
        return maxOf(width, height)
    }

    private fun jpegSide(bytes: ByteArray): Int? {
        if (bytes.size < MIN_JPEG_LENGTH || byteAt(bytes, 0) != JPEG_MARKER || byteAt(bytes, 1) != JPEG_START) {
            return null
        }

        var index = 2
        // Each step needs four bytes: the marker, its code and the two-byte segment length.
        while (index + 4 <= bytes.size && byteAt(bytes, index) == JPEG_MARKER) {
            val code = byteAt(bytes, index + 1)
            if (code in JPEG_FRAME_MARKERS && code !in JPEG_NOT_A_FRAME) {
                return frameSide(bytes, index)
            }

            // Every marker segment carries its length, so the walk hops straight to the next marker
            // instead of reading the entropy-coded scan data that follows.
            index += SEGMENT_HEADER + shortAt(bytes, index + 2)
        }

        return null
    }

    // Inside an SOF segment the precision byte follows its two-byte length, then height and width.
    // A truncated frame is reported as unreadable rather than guessed at.
    private fun frameSide(bytes: ByteArray, index: Int): Int? {
        // Width occupies index + 7 and index + 8, so index + 8 must be a valid position.
        if (index + JPEG_FRAME_LAST_BYTE >= bytes.size) {
            return null
        }

        val height = shortAt(bytes, index + JPEG_HEIGHT_OFFSET)
        val width = shortAt(bytes, index + 7)
        return maxOf(width, height)
    }

    /**
     * Kotlin bytes are signed, so masking maps, for example, 0xD8 (-40) back to 216.
     */
    private fun byteAt(bytes: ByteArray, index: Int): Int = bytes[index].toInt() and BYTE_MASK

    private fun shortAt(bytes: ByteArray, index: Int): Int =
        (byteAt(bytes, index) shl 8) or byteAt(bytes, index + 1)

    private fun intAt(bytes: ByteArray, index: Int): Int =
        (shortAt(bytes, index) shl 16) or shortAt(bytes, index + 2)

    private const val MIN_JPEG_LENGTH = 4

    /** JPEG start-of-frame marker range. */
    private val JPEG_FRAME_MARKERS = 0xC0..0xCF

    /** In the frame-marker range but carrying no pixel size, so they must not end the search. */
    private val JPEG_NOT_A_FRAME = setOf(0xC4, 0xC8, 0xCC)

    private const val SEGMENT_HEADER = 2
    private const val JPEG_HEIGHT_OFFSET = 5
    private const val JPEG_FRAME_LAST_BYTE = 8
    private const val PNG_WIDTH_OFFSET = 16
    private const val PNG_HEADER_LENGTH = 24
}
