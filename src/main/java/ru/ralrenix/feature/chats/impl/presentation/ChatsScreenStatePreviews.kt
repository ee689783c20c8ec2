package ru.ralrenix.feature.chats.impl.presentation

import androidx.compose.runtime.Composable
import ru.ralrenix.core.ui.foundation.preview.AppPreview

/** Загрузка списка чатов. */
@AppPreview
@Composable
private fun ChatsLoadingPreview() {
    AppPreview {
        // Only screenState is set; every other field keeps its ChatsState default.
        ChatsScreen(state = ChatsState(screenState = ChatsScreenState.Loading), onIntent = {})
    }
}

/** Пустое состояние — чатов ещё нет. */
@AppPreview
@Composable
private fun ChatsEmptyPreview() {
    AppPreview {
        // The empty state comes from Content with an empty list, not from a separate screen state.
        ChatsScreen(
            state = ChatsState(screenState = ChatsScreenState.Content, chats = emptyList()),
            onIntent = {},
        )
    }
}

/** Оффлайн-плашка поверх контента. */
@AppPreview
@Composable
private fun ChatsOfflinePreview() {
    AppPreview {
        // One fixture chat gives the offline banner content to sit over.
        ChatsScreen(
            state = ChatsState(
                screenState = ChatsScreenState.Content,
                chats = listOf(PreviewFixtures.chat()),
                isOffline = true,
            ),
            onIntent = {},
        )
    }
}
