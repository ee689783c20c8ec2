package ru.ralrenix.core.ui.widget.chat

import androidx.compose.animation.core.Easing

import ru.ralrenix.core.ui.foundation.motion.AppMotion

/**
 * Motion-токены Composer'а поля ввода чата.
 *
 * Все easing Composer'а берутся из [AppMotion].
 */
internal object ComposerTokens {

    // --- Изменение высоты поля ---

    /** Длительность анимации изменения высоты поля при росте/сжатии. */
    const val FIELD_RESIZE_DURATION = 200

    /** Easing анимации высоты поля — вход, как у всего «входящего». */
    val fieldResizeEasing: Easing = AppMotion.decelerate

    // --- Раскрытие кнопки «отправить» ---

    /** Длительность раскрытия кнопки при появлении первого символа. */
    const val SEND_ENTER_DURATION = 150

    /** Easing раскрытия кнопки. */
    val sendEnterEasing: Easing = AppMotion.decelerate

    /** Задержка раскрытия кнопки. */
    const val SEND_ENTER_DELAY = 50

    /** Начальный масштаб кнопки при раскрытии. */
    const val SEND_ENTER_SCALE_FROM = 0.6f

    // --- Скрытие кнопки «+» ---

    /** Конечный масштаб кнопки «+» при скрытии. */
    const val ATTACH_EXIT_SCALE_TO = 0.8f

    /** Длительность сжатия кнопки «+». */
    const val ATTACH_EXIT_DURATION = 150

    /** Easing сжатия кнопки «+» — выход. */
    val attachExitEasing: Easing = AppMotion.accelerate

    // --- Упрощённые анимации ---

    /** Длительность упрощённой анимации. */
    const val REDUCED_DURATION = 100

    /** Easing упрощённых анимаций — линейный. */
    val reducedEasing: Easing = AppMotion.linear
}
