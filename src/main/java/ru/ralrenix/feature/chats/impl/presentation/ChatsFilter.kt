package ru.ralrenix.feature.chats.impl.presentation

/**
 * Фильтры списка чатов.
 */
enum class ChatsFilter { All, Personal, Groups, Channels }
