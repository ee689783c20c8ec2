package ru.ralrenix.feature.chats.impl.presentation

import androidx.compose.runtime.Composable

/**
 * Each preview renders in both light and dark themes.
 */
@PreviewLightDark
@Composable
private fun ChatsScreenLoadingPreview() = GracePreviewTheme {
    ChatsScreen(
        state = ChatsState(isLoading = true)
    )
}

@PreviewLightDark
@Composable
private fun ChatsScreenEmptyPreview() = GracePreviewTheme {
    ChatsScreen(
        state = ChatsState()
    )
}

@PreviewLightDark
@Composable
private fun ChatsScreenLoadedPreview() = GracePreviewTheme {
    // The loaded preview also shows the refresh indicator over the fake list.
    ChatsScreen(
        state = ChatsState.fake().copy(isRefreshing = true)
    )
}
