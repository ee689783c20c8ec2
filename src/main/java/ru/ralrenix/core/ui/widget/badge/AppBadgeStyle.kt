package ru.ralrenix.core.ui.widget.badge

/** Смысловой стиль бейджа. [DangerSubtle] — мягкий фон с точкой-индикатором. */
enum class AppBadgeStyle {
    Accent,
    Neutral,
    Danger,
    /**
     * Only DangerSubtle draws the dot in AppBadge.
     */
    DangerSubtle
}
