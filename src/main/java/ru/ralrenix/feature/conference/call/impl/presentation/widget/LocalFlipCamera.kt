package ru.ralrenix.feature.conference.call.impl.presentation.widget

import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Действие переключения камеры. По умолчанию null — переключение не предоставлено.
 */
val LocalFlipCamera = staticCompositionLocalOf<(() -> Unit)?> { null }
