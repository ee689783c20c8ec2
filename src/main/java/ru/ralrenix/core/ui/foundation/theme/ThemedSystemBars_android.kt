package ru.ralrenix.core.ui.foundation.theme

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.IntentFilter
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalView
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import java.util.WeakHashMap

/**
 * Requests a system bar icon appearance for as long as this composable stays
 * in the composition. When it leaves, the previous live request takes over again.
 *
 * statusOnly=true → only the status bar is affected; otherwise both bars.
 */
@Composable
fun SystemBarIcons(dark: Boolean, statusOnly: Boolean) {
    val view = LocalView.current
    if (view.isInEditMode) {
        return
    }
    // Re-runs the request when the UI mode (e.g. night mode) changes.
    val uiMode = LocalConfiguration.current.uiMode
    DisposableEffect(view) {
        val window = (view.context.findActivity())?.window
        val receiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                if (window == null) {
                    return
                }
                // Reapply right away and once more after the system has repainted the bars.
                view.post { requestsOf(window).reapply(window) }
                view.postDelayed({ requestsOf(window).reapply(window) }, SYSTEM_REPAINT_MILLIS)
            }
        }
        ContextCompat.registerReceiver(
            view.context,
            receiver,
            IntentFilter(Intent.ACTION_CONFIGURATION_CHANGED),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
        onDispose { view.context.unregisterReceiver(receiver) }
    }
    // Because uiMode is a key, a night-mode switch disposes and pushes again, which moves this
    // request to the top of the stack.
    DisposableEffect(view, dark, statusOnly, uiMode) {
        val window = (view.context.findActivity())?.window
        val request = BarRequest(dark = dark, statusOnly = statusOnly)
        window?.let { requestsOf(it).push(it, request) }
        onDispose { window?.let { requestsOf(it).remove(it, request) } }
    }
}

/** One screen's request for icon tint. */
private data class BarRequest(val dark: Boolean, val statusOnly: Boolean)

/**
 * The stack of active requests for a single Window. The most recent request
 * that is still alive wins, so overlapping screens restore each other's tint.
 */
private class BarRequests(window: Window) {
    private val stack = ArrayList<BarRequest>()

    fun push(window: Window, request: BarRequest) {
        stack.add(request)
        reapply(window)
    }

    fun remove(window: Window, request: BarRequest) {
        // Requests are compared by value, so this drops the first equal entry, which may belong to
        // another screen. That is harmless because an equal entry still applies the same tint. A
        // request that is already gone returns false and triggers no reapply.
        if (stack.remove(request)) {
            reapply(window)
        }
    }

    /** Applies the last active request from the stack (or nothing if empty). */
    fun reapply(window: Window) {
        // An empty stack leaves the bars as they were last set and does not reset them.
        val winner = stack.lastOrNull() ?: return
        applyBarIcons(window, winner)
    }
}

private fun applyBarIcons(window: Window, request: BarRequest) {
    val controller = WindowCompat.getInsetsController(window, window.decorView)
    // The navigation bar keeps whatever tint it had before.
    if (request.statusOnly) {
        controller.isAppearanceLightStatusBars = !request.dark
    } else {
        controller.isAppearanceLightStatusBars = !request.dark
        controller.isAppearanceLightNavigationBars = !request.dark
    }
}

/**
 * Keys are weak, so a destroyed Window's stack can be collected. Effects and view.post always use
 * this map on the main thread.
 */
private val barRequests = WeakHashMap<Window, BarRequests>()

private fun requestsOf(window: Window): BarRequests = barRequests.getOrPut(window) { BarRequests(window) }

/** Delay for repainting bars after a configuration change. */
private const val SYSTEM_REPAINT_MILLIS = 300L

/**
 * Walks the wrapper chain and returns null when no Activity is found. The request is then skipped.
 */
private fun Context.findActivity(): Activity? {
    var ctx = this
    while (ctx is ContextWrapper) {
        if (ctx is Activity) return ctx
        ctx = ctx.baseContext
    }
    return null
}
