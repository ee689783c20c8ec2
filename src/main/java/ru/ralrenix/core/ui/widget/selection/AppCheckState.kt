package ru.ralrenix.core.ui.widget.selection

/**
 * Состояние чекбокса в UI: выключен, частично выбран или включён.
 */
enum class AppCheckState { Off, Partial, On }
