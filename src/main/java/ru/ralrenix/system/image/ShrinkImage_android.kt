/*
 * Downscales image bytes while keeping the aspect ratio, and always re-encodes them as JPEG, even
 * when no scaling is needed.
 */
package ru.ralrenix.system.image

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.ByteArrayOutputStream

/**
 * Decodes [bytes], scales the picture so its longer side is at most [maxSide] and encodes it as
 * JPEG at [quality]. Null when [bytes] are not an image.
 */
public fun shrinkImage(bytes: ByteArray, maxSide: Int, quality: Int): ByteArray? {
    val decoded = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return null
    val longer = maxOf(decoded.width, decoded.height)
    val scaled = if (longer <= maxSide) {
        decoded
    } else {
        // Both sides are computed in Long so the product cannot overflow Int, and each is floored
        // at 1. For example, a 4000×3000 picture with maxSide 1000 becomes 1000×750.
        Bitmap.createScaledBitmap(
            decoded,
            (decoded.width.toLong() * maxSide / longer).toInt().coerceAtLeast(1),
            (decoded.height.toLong() * maxSide / longer).toInt().coerceAtLeast(1),
            true,
        )
    }
    return ByteArrayOutputStream().use { out ->
        scaled.compress(Bitmap.CompressFormat.JPEG, quality, out)
        out.toByteArray()
    }
}
