// Stand-in: the project's icon art is missing. Each icon is a plain solid 24 dp placeholder shape,
// told apart from its neighbours by shape and tinted by the caller (Icon's tint).
package ru.ralrenix.core.ui.resources

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathFillType
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp
import java.util.concurrent.ConcurrentHashMap
import kotlin.math.PI
import kotlin.math.cos
import kotlin.math.sin

/** The app's icon set; each icon is an extension property `AppCoreIcons.<name>`. */
object AppCoreIcons

private typealias Draw = PathBuilder.() -> Unit

private fun poly(vararg xy: Float): Draw = {
    moveTo(xy[0], xy[1])
    for (i in 2 until xy.size step 2) lineTo(xy[i], xy[i + 1])
    close()
}

private fun rect(l: Float, t: Float, r: Float, b: Float): Draw = poly(l, t, r, t, r, b, l, b)

private fun disc(cx: Float, cy: Float, r: Float): Draw = {
    moveTo(cx - r, cy)
    arcToRelative(r, r, 0f, true, true, 2 * r, 0f)
    arcToRelative(r, r, 0f, true, true, -2 * r, 0f)
    close()
}

/** A regular polygon of [n] corners, or a star of [n] points when [inner] is below [outer]. */
private fun regular(n: Int, outer: Float = 10f, inner: Float = outer): Draw = {
    val k = if (inner < outer) 2 * n else n
    for (i in 0 until k) {
        val a = 2 * PI * i / k - PI / 2
        val r = if (inner < outer && i % 2 == 1) inner else outer
        val x = 12f + r * cos(a).toFloat()
        val y = 12f + r * sin(a).toFloat()
        if (i == 0) moveTo(x, y) else lineTo(x, y)
    }
    close()
}

private fun parts(vararg draws: Draw): Draw = { draws.forEach { it() } }

private enum class Shape(val draw: Draw) {
    Circle(disc(12f, 12f, 10f)),
    Ring(parts(disc(12f, 12f, 10f), disc(12f, 12f, 5f))),
    Square(rect(4f, 4f, 20f, 20f)),
    Frame(parts(rect(3f, 3f, 21f, 21f), rect(7f, 7f, 17f, 17f))),
    Diamond(poly(12f, 2f, 22f, 12f, 12f, 22f, 2f, 12f)),
    Up(poly(12f, 3f, 22f, 20f, 2f, 20f)),
    Down(poly(2f, 4f, 22f, 4f, 12f, 21f)),
    Left(poly(20f, 2f, 20f, 22f, 3f, 12f)),
    Right(poly(4f, 2f, 21f, 12f, 4f, 22f)),
    Arrow(poly(2f, 12f, 11f, 3f, 11f, 9f, 22f, 9f, 22f, 15f, 11f, 15f, 11f, 21f)),
    Plus(poly(10f, 2f, 14f, 2f, 14f, 10f, 22f, 10f, 22f, 14f, 14f, 14f, 14f, 22f, 10f, 22f, 10f, 14f, 2f, 14f, 2f, 10f, 10f, 10f)),
    Cross(poly(5f, 2f, 12f, 9f, 19f, 2f, 22f, 5f, 15f, 12f, 22f, 19f, 19f, 22f, 12f, 15f, 5f, 22f, 2f, 19f, 9f, 12f, 2f, 5f)),
    Bar(rect(2f, 10f, 22f, 14f)),
    Bars(parts(rect(2f, 3f, 22f, 7f), rect(2f, 10f, 22f, 14f), rect(2f, 17f, 22f, 21f))),
    Columns(parts(rect(3f, 2f, 7f, 22f), rect(10f, 2f, 14f, 22f), rect(17f, 2f, 21f, 22f))),
    Dots(parts(disc(12f, 4f, 2.5f), disc(12f, 12f, 2.5f), disc(12f, 20f, 2.5f))),
    Grid(parts(rect(3f, 3f, 10.5f, 10.5f), rect(13.5f, 3f, 21f, 10.5f), rect(3f, 13.5f, 10.5f, 21f), rect(13.5f, 13.5f, 21f, 21f))),
    Check(poly(2f, 13f, 5f, 10f, 9f, 14f, 19f, 4f, 22f, 7f, 9f, 20f)),
    Checks(parts(poly(1f, 13f, 3f, 11f, 5f, 13f, 10f, 8f, 12f, 10f, 5f, 17f), poly(10f, 13f, 12f, 11f, 14f, 13f, 19f, 8f, 21f, 10f, 14f, 17f))),
    Capsule({ moveTo(7f, 7f); arcTo(5f, 5f, 0f, false, true, 17f, 7f); lineTo(17f, 17f); arcTo(5f, 5f, 0f, false, true, 7f, 17f); close() }),
    Dome({ moveTo(2f, 19f); arcTo(10f, 10f, 0f, false, true, 22f, 19f); close() }),
    Bowl({ moveTo(2f, 5f); arcTo(10f, 10f, 0f, false, false, 22f, 5f); close() }),
    Trapezoid(poly(7f, 4f, 17f, 4f, 22f, 20f, 2f, 20f)),
    Wedge({ moveTo(3f, 21f); lineTo(3f, 3f); arcTo(18f, 18f, 0f, false, true, 21f, 21f); close() }),
    Pentagon(regular(5)),
    Hexagon(regular(6)),
    Octagon(regular(8)),
    Star4(regular(4, 11f, 3.5f)),
    Star5(regular(5, 11f, 4.5f)),
    Star6(regular(6, 11f, 5.5f)),
    Tee(poly(2f, 3f, 22f, 3f, 22f, 8f, 14.5f, 8f, 14.5f, 21f, 9.5f, 21f, 9.5f, 8f, 2f, 8f)),
    Ell(poly(4f, 2f, 9f, 2f, 9f, 16f, 21f, 16f, 21f, 21f, 4f, 21f)),
    Hourglass(parts(poly(4f, 2f, 20f, 2f, 12f, 11.5f), poly(12f, 12.5f, 20f, 22f, 4f, 22f))),
    Bolt(poly(14f, 2f, 4f, 14f, 11f, 14f, 9f, 22f, 20f, 9f, 13f, 9f)),
}

/** Diagonal band laid over a shape for the "off" icons; even-odd fill cuts it where they cross. */
private val slash: Draw = poly(2f, 4.5f, 4.5f, 2f, 22f, 19.5f, 19.5f, 22f)

private val built = ConcurrentHashMap<String, ImageVector>()

private fun icon(name: String, shape: Shape, off: Boolean = false): ImageVector = built.getOrPut(name) {
    ImageVector.Builder(name, 24.dp, 24.dp, 24f, 24f).apply {
        path(fill = SolidColor(Color.Black), pathFillType = PathFillType.EvenOdd) {
            shape.draw(this)
            if (off) slash(this)
        }
    }.build()
}

val AppCoreIcons.arrowLeft: ImageVector get() = icon("arrowLeft", Shape.Arrow)
val AppCoreIcons.bell: ImageVector get() = icon("bell", Shape.Dome)
val AppCoreIcons.bellOff: ImageVector get() = icon("bellOff", Shape.Dome, off = true)
val AppCoreIcons.bluetooth: ImageVector get() = icon("bluetooth", Shape.Hourglass)
val AppCoreIcons.bug: ImageVector get() = icon("bug", Shape.Hexagon)
val AppCoreIcons.building2: ImageVector get() = icon("building2", Shape.Columns)
val AppCoreIcons.calendar: ImageVector get() = icon("calendar", Shape.Frame)
val AppCoreIcons.camera: ImageVector get() = icon("camera", Shape.Ring)
val AppCoreIcons.check: ImageVector get() = icon("check", Shape.Check)
val AppCoreIcons.checkCheck: ImageVector get() = icon("checkCheck", Shape.Checks)
val AppCoreIcons.chevronDown: ImageVector get() = icon("chevronDown", Shape.Down)
val AppCoreIcons.chevronRight: ImageVector get() = icon("chevronRight", Shape.Right)
val AppCoreIcons.circleAlert: ImageVector get() = icon("circleAlert", Shape.Circle)
val AppCoreIcons.clock: ImageVector get() = icon("clock", Shape.Octagon)
val AppCoreIcons.copy: ImageVector get() = icon("copy", Shape.Trapezoid)
val AppCoreIcons.ellipsisVertical: ImageVector get() = icon("ellipsisVertical", Shape.Dots)
val AppCoreIcons.file: ImageVector get() = icon("file", Shape.Pentagon)
val AppCoreIcons.film: ImageVector get() = icon("film", Shape.Bars)
val AppCoreIcons.headphones: ImageVector get() = icon("headphones", Shape.Bowl)
val AppCoreIcons.info: ImageVector get() = icon("info", Shape.Tee)
val AppCoreIcons.layoutGrid: ImageVector get() = icon("layoutGrid", Shape.Grid)
val AppCoreIcons.link: ImageVector get() = icon("link", Shape.Ell, off = true)
val AppCoreIcons.lock: ImageVector get() = icon("lock", Shape.Star4)
val AppCoreIcons.logOut: ImageVector get() = icon("logOut", Shape.Arrow, off = true)
val AppCoreIcons.mail: ImageVector get() = icon("mail", Shape.Frame, off = true)
val AppCoreIcons.messageSquare: ImageVector get() = icon("messageSquare", Shape.Up)
val AppCoreIcons.mic: ImageVector get() = icon("mic", Shape.Capsule)
val AppCoreIcons.micOff: ImageVector get() = icon("micOff", Shape.Capsule, off = true)
val AppCoreIcons.minus: ImageVector get() = icon("minus", Shape.Bar)
val AppCoreIcons.monitorUp: ImageVector get() = icon("monitorUp", Shape.Up, off = true)
val AppCoreIcons.paperclip: ImageVector get() = icon("paperclip", Shape.Star4, off = true)
val AppCoreIcons.pencil: ImageVector get() = icon("pencil", Shape.Bolt)
val AppCoreIcons.phone: ImageVector get() = icon("phone", Shape.Wedge)
val AppCoreIcons.phoneIncoming: ImageVector get() = icon("phoneIncoming", Shape.Down, off = true)
val AppCoreIcons.plus: ImageVector get() = icon("plus", Shape.Plus)
val AppCoreIcons.presentation: ImageVector get() = icon("presentation", Shape.Tee, off = true)
val AppCoreIcons.reply: ImageVector get() = icon("reply", Shape.Left, off = true)
val AppCoreIcons.search: ImageVector get() = icon("search", Shape.Ring, off = true)
val AppCoreIcons.send: ImageVector get() = icon("send", Shape.Right, off = true)
val AppCoreIcons.server: ImageVector get() = icon("server", Shape.Bars, off = true)
val AppCoreIcons.settings: ImageVector get() = icon("settings", Shape.Star6)
val AppCoreIcons.share2: ImageVector get() = icon("share2", Shape.Hourglass, off = true)
val AppCoreIcons.shieldCheck: ImageVector get() = icon("shieldCheck", Shape.Check, off = true)
val AppCoreIcons.signOut: ImageVector get() = logOut
val AppCoreIcons.smartphone: ImageVector get() = icon("smartphone", Shape.Columns, off = true)
val AppCoreIcons.smile: ImageVector get() = icon("smile", Shape.Circle, off = true)
val AppCoreIcons.speaker: ImageVector get() = icon("speaker", Shape.Hexagon, off = true)
val AppCoreIcons.switchCamera: ImageVector get() = icon("switchCamera", Shape.Octagon, off = true)
val AppCoreIcons.user: ImageVector get() = icon("user", Shape.Star5)
val AppCoreIcons.users: ImageVector get() = icon("users", Shape.Grid, off = true)
val AppCoreIcons.video: ImageVector get() = icon("video", Shape.Square)
val AppCoreIcons.videoOff: ImageVector get() = icon("videoOff", Shape.Square, off = true)
val AppCoreIcons.volume2: ImageVector get() = icon("volume2", Shape.Star5, off = true)
val AppCoreIcons.wifiOff: ImageVector get() = icon("wifiOff", Shape.Bowl, off = true)
val AppCoreIcons.x: ImageVector get() = icon("x", Shape.Cross)
val AppCoreIcons.BookUser: ImageVector get() = icon("BookUser", Shape.Ell)
val AppCoreIcons.ChevronLeft: ImageVector get() = icon("ChevronLeft", Shape.Left)
val AppCoreIcons.Delete: ImageVector get() = icon("Delete", Shape.Cross, off = true)
val AppCoreIcons.Eye: ImageVector get() = icon("Eye", Shape.Diamond)
val AppCoreIcons.EyeOff: ImageVector get() = icon("EyeOff", Shape.Diamond, off = true)
val AppCoreIcons.Grid: ImageVector get() = layoutGrid
val AppCoreIcons.PhoneOff: ImageVector get() = icon("PhoneOff", Shape.Wedge, off = true)
val AppCoreIcons.VideoCamera: ImageVector get() = video
