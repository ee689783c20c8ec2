/*
 * Holds the composable lambdas that render the chat list and single-chat screens for their
 * navigation routes, each run with a Koin Scope receiver.
 */
package ru.ralrenix.feature.chats.impl.di

import androidx.compose.runtime.Composable

import org.koin.core.scope.Scope

import ru.ralrenix.feature.chats.api.FeatureChatRoute
import ru.ralrenix.feature.chats.api.FeatureChatsRoute
import ru.ralrenix.feature.chats.impl.presentation.ChatsRoute
import ru.ralrenix.feature.chats.impl.presentation.chat.ChatRoute

/**
 * Shared composable lambdas for the chat list and chat navigation entries.
 */
internal object `ComposableSingletons$FeatureChatsModuleKt` {
    /**
     * The route argument is ignored, since the chat list screen takes no parameters.
     */
    internal val chatsRouteLambda: @Composable Scope.(FeatureChatsRoute) -> Unit = { _: FeatureChatsRoute ->
        ChatsRoute()
    }

    /**
     * Passes the route's chat key and meeting flag on to the chat screen.
     */
    internal val chatRouteLambda: @Composable Scope.(FeatureChatRoute) -> Unit = { route: FeatureChatRoute ->
        ChatRoute(
            chatKey = route.chatKey,
            inMeeting = route.inMeeting,
        )
    }
}
