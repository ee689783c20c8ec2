package ru.ralrenix.feature.chats.impl.presentation.chat.widget

import org.jetbrains.compose.resources.StringResource

/** Быстрая реакция: эмодзи и её подпись. */
data class QuickReaction(
    val emoji: String,
    val label: StringResource,
)
