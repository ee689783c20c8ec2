// Stand-in for the QR code library's Compose painter, whose Android build isn't served: ZXing
// (com.google.zxing:core) encodes the text, and the modules are drawn as dark squares on light.
package io.github.alexzhirkevich.qrose

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.painter.Painter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.google.zxing.qrcode.encoder.ByteMatrix
import com.google.zxing.qrcode.encoder.Encoder

/**
 * Takes only the text, unlike the library's version, which also accepts colors, shapes and a logo.
 */
@Composable
fun rememberQrCodePainter(data: String): Painter =
    remember(data) { QrCodePainter(Encoder.encode(data, ErrorCorrectionLevel.M).matrix) }

private class QrCodePainter(private val modules: ByteMatrix) : Painter() {
    override val intrinsicSize: Size = Size.Unspecified

    override fun DrawScope.onDraw() {
        val cell = size.minDimension / modules.width
        drawRect(Color.White)
        for (y in 0 until modules.height) {
            for (x in 0 until modules.width) {
                if (modules[x, y] == 1.toByte()) drawRect(Color.Black, Offset(x * cell, y * cell), Size(cell, cell))
            }
        }
    }
}
