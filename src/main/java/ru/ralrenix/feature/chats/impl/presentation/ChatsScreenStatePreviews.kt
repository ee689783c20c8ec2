package ru.ralrenix.feature.chats.impl.presentation

import androidx.compose.runtime.Composable
import ru.ralrenix.core.ui.foundation.preview.AppPreview

/** Загрузка списка чатов. */
@AppPreview
@Composable
private fun ChatsLoadingPreview() {
    AppPreview {
        // Only isLoading is set; every other field keeps its ChatsState default.
        ChatsScreen(state = ChatsState(isLoading = true), onIntent = {})
    }
}

/** Пустое состояние — чатов ещё нет. */
@AppPreview
@Composable
private fun ChatsEmptyPreview() {
    AppPreview {
        // The empty state comes from an empty list, not from a separate screen state.
        ChatsScreen(
            state = ChatsState(),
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
                rows = listOf(ChatRowUi.fake(0)),
                isStale = true,
            ),
            onIntent = {},
        )
    }
}

/**
 * Each preview renders in the app theme.
 */
@AppPreview
@Composable
private fun ChatsScreenLoadingPreview() = AppPreview {
    ChatsScreen(
        state = ChatsState(isLoading = true)
    )
}

@AppPreview
@Composable
private fun ChatsScreenEmptyPreview() = AppPreview {
    ChatsScreen(
        state = ChatsState()
    )
}

@AppPreview
@Composable
private fun ChatsScreenLoadedPreview() = AppPreview {
    ChatsScreen(
        state = ChatsState.fake()
    )
}
