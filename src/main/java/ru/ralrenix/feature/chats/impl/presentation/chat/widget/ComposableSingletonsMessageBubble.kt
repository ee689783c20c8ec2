/*
 * Defines a composable lambda that shows two sample message bubbles stacked in a column on the
 * canvas background. Each bubble gets a fake message built from a different index, so the two can
 * be seen side by side.
 */
package ru.ralrenix.feature.chats.impl.presentation.chat.widget

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.feature.chats.impl.presentation.chat.ChatMessageUi

/**
 * The background is set before the padding, so the canvas colour also fills the padded margin
 * around the bubbles.
 */
internal val messageBubbleLambda: @Composable () -> Unit = {
        Column(
            modifier = Modifier
                .background(AppTheme.colors.bgCanvas)
                .padding(AppSpace.s4),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Every callback is a no-op, so retry, hold, reaction and attachment taps do nothing
            // here.
            MessageBubble(
                message = ChatMessageUi.fake(1),
                onRetry = {},
                onHold = {},
                onReaction = { _, _ -> },
                onAttachment = {},
            )
            // This bubble appears below the first one because the column stacks its children from
            // the top.
            MessageBubble(
                message = ChatMessageUi.fake(0),
                onRetry = {},
                onHold = {},
                onReaction = { _, _ -> },
                onAttachment = {},
            )
        }
    }
