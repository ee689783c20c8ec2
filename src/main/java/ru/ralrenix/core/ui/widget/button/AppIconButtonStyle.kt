package ru.ralrenix.core.ui.widget.button

/**
 * Визуальные варианты [AppIconButton].
 *
 * @see AppIconButton
 * @see AppButtonStyle
 */
enum class AppIconButtonStyle {
    /** Без фона — просто иконка на фоне поверхности; цвет иконки — `iconPrimary`. */
    Plain,

    /** Мягкий фон кругом (`bgSubtle`); цвет иконки — `iconPrimary`. */
    Subtle,

    /** Фон `accentDefault`, иконка `textOnAccent`. */
    Accent,
}
