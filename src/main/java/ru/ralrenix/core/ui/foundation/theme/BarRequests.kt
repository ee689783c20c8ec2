package ru.ralrenix.core.ui.foundation.theme

import android.view.Window
import androidx.core.view.WindowCompat

/**
 * Стек активных запросов [ThemedSystemBars]/[StatusBarIconsOver]. Последний запрос без
 * [BarRequest.statusOnly] задаёт иконки обеих панелей, последний с [BarRequest.statusOnly]
 * переопределяет статус-бар.
 */
internal class BarRequests(window: Window) {
    // Исходное состояние статус-бара окна — применяется, когда не остаётся запросов без statusOnly.
    private val initialLight: Boolean = WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars
    /**
     * Order matters: later entries override earlier ones of the same kind.
     */
    private val requests = mutableListOf<BarRequest>()

    fun push(
        window: Window,
        request: BarRequest,
    ) {
        requests += request
        apply(window)
    }

    /** Переприменить активные запросы к [window]. */
    fun reapply(window: Window) = apply(window)

    fun remove(
        window: Window,
        request: BarRequest,
    ) {
        // BarRequest is not a data class, so this removes that exact instance even when another
        // request has equal flags.
        requests -= request
        apply(window)
    }

    private fun apply(window: Window) {
        // Without any full request, both bars fall back to the status bar state read at
        // construction.
        val screen = requests.lastOrNull { !it.statusOnly }?.dark ?: initialLight
        val over = requests.lastOrNull { it.statusOnly }?.dark
        val controller = WindowCompat.getInsetsController(window, window.decorView)
        // Example: requests [full dark=true, statusOnly dark=false] give status bar false and
        // navigation bar true.
        controller.isAppearanceLightStatusBars = over ?: screen
        controller.isAppearanceLightNavigationBars = screen
    }
}
