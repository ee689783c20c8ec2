/*
 * Runs the whole app under Robolectric with native graphics for a fixed time and saves a PNG each
 * time the top of the navigator's back stack changes. Each pass waits for idle and compares the
 * top entry with the last one captured. When it changed, the pass captures the root node, then
 * advances the compose clock by 250 ms.
 */
package ru.ralrenix.app

import android.graphics.Bitmap
import androidx.compose.ui.graphics.asAndroidBitmap
import androidx.compose.ui.test.captureToImage
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.junit4.v2.createEmptyComposeRule
import java.io.File
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import ru.ralrenix.core.ui.navigation.Navigator
import ru.ralrenix.testing.AppDriver

/**
 * The start command's host (README): launches `AppActivity` beside the replacement server and
 * saves a picture of each screen it shows under `target/screens`, for `app.runSeconds` seconds.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppLauncher {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val app = AppDriver(compose)

    @After
    fun close() = app.close()

    @Test
    fun run() {
        println("Replacement server: ${app.fixture.server.wsUrl}")
        app.start()
        // The folder is cleared first so numbering restarts at 1. Each file is named by its
        // position and the screen's class name, so the third capture starts with 3-.
        val dir = File("target/screens").apply { deleteRecursively(); mkdirs() }
        val navigator = app.fixture.koin.get<Navigator>()
        // The run length comes from the app.runSeconds property, 20 seconds when unset. It is
        // measured in wall-clock time, while the compose clock is advanced separately.
        val until = System.currentTimeMillis() + System.getProperty("app.runSeconds", "20").toLong() * 1000
        var shown: Any? = null
        while (System.currentTimeMillis() < until) {
            compose.waitForIdle()
            val top = navigator.backStack.lastOrNull()
            // Entries are compared by equality, so a new top equal to the previous one is not
            // captured again.
            if (top != null && top != shown) {
                shown = top
                val picture = compose.onAllNodes(isRoot())[0].captureToImage().asAndroidBitmap()
                val file = File(dir, "${dir.list()!!.size + 1}-${top::class.simpleName}.png")
                file.outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
                println("Screen ${top::class.simpleName}: $file")
            }
            compose.mainClock.advanceTimeBy(250)
        }
    }
}
