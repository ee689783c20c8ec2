package ru.ralrenix.core.ui.widget.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace

/**
 * Kept as a lambda value rather than a function so it can be passed directly as the replyPreview
 * slot of a composer below.
 */
internal val replyBarPreview: @Composable () -> Unit = { AppReplyBar(title = "Мария Иванова", text = "Скинь ссылку на встречу", onClose = {}) }

/**
 * Stacks the composer variants with s2 spacing on the canvas colour, so each state can be compared
 * in one preview.
 */
internal val composerPreview: @Composable () -> Unit = { Column(
    modifier = Modifier.background(color= AppTheme.colors.bgCanvas),
    verticalArrangement = Arrangement.spacedBy(AppSpace.s2),
    horizontalAlignment = Alignment.Start
) {
    AppComposer(
        message = "",
        onMessageChange = {},
        onSend = {},
        placeholder = "Сообщение",
        onAttachClick = {}
    )
    AppComposer(
        message = "Хорошо, жду",
        onMessageChange = {},
        onSend = {},
        placeholder = "Сообщение"
    )
    AppComposer(
        message = "Отправлю, как появится сеть",
        onMessageChange = {},
        onSend = {},
        placeholder = "Сообщение",
        sendEnabled = true,
        replyPreview = replyBarPreview
    )
    AppComposer(
        message = "",
        onMessageChange = {},
        onSend = {},
        placeholder = "Сообщение",
        disabledHint = "Писать в канал могут только администраторы"
    )
} }
