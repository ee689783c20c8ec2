package ru.ralrenix.core.ui.widget.avatar

/** Статус присутствия. */
enum class AppPresence { Online, Away, Busy, Offline }
