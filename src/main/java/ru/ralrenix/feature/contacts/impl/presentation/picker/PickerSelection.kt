package ru.ralrenix.feature.contacts.impl.presentation.picker

/**
 * Состояние выбора в пикере. [Some] — выбраны некоторые, но не все.
 */
enum class PickerSelection { None, Some, All }
