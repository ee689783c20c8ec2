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
