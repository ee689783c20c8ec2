package ru.ralrenix.feature.conference.call.impl.presentation.widget

/**
 * Размер плитки участника в звонке: [STAGE] — основная сцена, [GRID] — ячейка сетки,
 * [STRIP] — плитка в полосе.
 */
enum class CallTileSize { STAGE, GRID, STRIP }
