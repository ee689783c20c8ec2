package ru.ralrenix.core.ui.widget.search

import androidx.compose.animation.core.Easing
import androidx.compose.ui.unit.dp

import ru.ralrenix.core.ui.foundation.motion.AppMotion

/**
 * Моушен-токены фичи поиска в одном месте, а не по файлам. Общие кривые берутся из [AppMotion].
 */
object SearchTokens {
    // --- Раскрывание и сворачивание поля поиска ----------------------------------------------------
    const val FIELD_EXPAND_DURATION = 300
    /**
     * BACK_ENTER_DELAY derives from this: 300 / 3 = 100 ms.
     */
    const val FIELD_COLLAPSE_DURATION = 300

    val fieldExpandEasing: Easing = AppMotion.decelerate
    val fieldCollapseEasing: Easing = AppMotion.standard

    // --- Появление контента поиска: fade и подъём снизу с задержкой --------------------------------
    const val CONTENT_ENTER_DURATION = 150

    /** Задержка появления контента, мс. */
    const val CONTENT_ENTER_DELAY = 100

    /** Насколько ниже своей позиции начинает въезд появляющийся контент. */
    val contentEnterOffsetY = 8.dp

    // --- Уход заголовка тулбара --------------------------------------------------------------------
    val headerExitEasing: Easing = AppMotion.accelerate
    /**
     * Negative, so the header moves left as it exits.
     */
    val headerExitOffsetX = (-24).dp
    /**
     * At 90 ms the header is gone before content starts entering at CONTENT_ENTER_DELAY (100 ms).
     * Above 100 ms both would be visible together.
     */
    const val HEADER_EXIT_DURATION = 90

    /** Кривая входа back-элементов. */
    val backEnterEasing: Easing = AppMotion.decelerate

    /** Задержка входа back-элементов, мс. */
    const val BACK_ENTER_DELAY = FIELD_COLLAPSE_DURATION / 3

    /** Длительность входа back-элементов, мс. */
    const val BACK_ENTER_DURATION = CONTENT_ENTER_DURATION

    /** Начальный масштаб при входе back-элементов. */
    const val BACK_ENTER_SCALE_FROM = 0.6f

    // --- Debounce поисковой строки (не анимация, но живёт здесь же) -----------------------------
    /** Задержка перед поисковым запросом после ввода, мс. */
    const val QUERY_DEBOUNCE = 250
}
