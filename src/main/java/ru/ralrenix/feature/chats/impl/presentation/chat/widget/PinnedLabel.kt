package ru.ralrenix.feature.chats.impl.presentation.chat.widget

/** Mutable holder for the pinned label text. */
private class PinnedLabel(
    var text: String = "",
)
