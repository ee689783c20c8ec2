/*
 * Builds fixed sample content for the chat widgets and keeps each sample as a composable lambda
 * value in one internal object. bubblesPreview lays out a short exchange in a full-width column,
 * and composerPreview stacks four composer states. composerPreview reuses replyBarPreview as the
 * context of one composer. All texts are hard-coded and every callback is an empty lambda, so
 * nothing in these samples changes state.
 */
package ru.ralrenix.core.ui.widget.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace

internal object ComposableSingletons {
    /** Sample conversation: incoming and outgoing bubbles, a file attachment and a quoted reply. */
    internal val bubblesPreview: @Composable () -> Unit =
        {
            Column(
                verticalArrangement = Arrangement.spacedBy(AppSpace.s1),
                modifier =
                    Modifier
                        .fillMaxWidth()
                        .background(AppTheme.colors.bgCanvas)
                        .padding(AppSpace.s4),
            ) {
                // Incoming bubbles pass no alignment modifier, so they sit at the column's default
                // start edge.
                AppBubble(
                    own = false,
                    time = "12:30",
                    content = {
                        AppBubbleText("Добрый день! Созвонимся после обеда по релизу?")
                    },
                )
                // Only the last bubble of a run from the same side sets tail = true; the first
                // incoming and first outgoing bubbles here leave it at its default.
                AppBubble(
                    own = false,
                    time = "12:31",
                    tail = true,
                    content = {
                        AppBubbleText("Я подготовила схему стенда")
                    },
                )
                // Outgoing bubbles need Modifier.align(Alignment.End), which is available inside
                // the Column scope, to move to the right edge. The two outgoing bubbles use
                // AppTicks.Read here and AppTicks.Sent below, so both tick states appear side by
                // side.
                AppBubble(
                    own = true,
                    time = "12:40",
                    modifier = Modifier.align(Alignment.End),
                    ticks = AppTicks.Read,
                    content = {
                        AppBubbleText("Да, давай в 15:00")
                    },
                )
                // The content slot takes any composable, so a file row replaces the text here with
                // the same bubble frame.
                AppBubble(
                    own = true,
                    time = "12:41",
                    modifier = Modifier.align(Alignment.End),
                    tail = true,
                    ticks = AppTicks.Sent,
                    content = {
                        AppBubbleFile(name = "Протокол встречи.pdf", size = "1,2 МБ")
                    },
                )
                // The quote and the reply text are emitted in order into one content slot, so one
                // bubble carries both.
                AppBubble(
                    own = false,
                    time = "12:44",
                    tail = true,
                    content = {
                        AppQuote(author = "Ольга Смирнова", text = "Скинь, пожалуйста, ссылку на встречу")
                        AppBubbleText("Отлично, тогда отправлю ссылку на встречу")
                    },
                )
            }
        }

    /**
     * Kept as a lambda value rather than a function so it can be passed directly as the context slot
     * of a composer below.
     */
    internal val replyBarPreview: @Composable () -> Unit = { AppReplyBar(author = "Мария Иванова", text = "Скинь ссылку на встречу", onCancel = {}) }

    /**
     * Unlike the bubble sample, this column does not fill the width, and it aligns its children to
     * the start.
     */
    internal val composerPreview: @Composable () -> Unit = { Column(
        modifier = Modifier.background(color= AppTheme.colors.bgCanvas),
        verticalArrangement = Arrangement.spacedBy(AppSpace.s2),
        horizontalAlignment = Alignment.Start
    ) {
        // An empty value with onAttach set shows the idle composer with an attach action.
        AppComposer(
            value = "",
            onValueChange = {},
            onSend = {},
            placeholder = "Сообщение",
            onAttach = {}
        )
        // This one has typed text and no onAttach, so the attach action is left at its default.
        AppComposer(
            value = "Хорошо, жду",
            onValueChange = {},
            onSend = {},
            placeholder = "Сообщение"
        )
        // Passing replyBarPreview as context puts the reply bar inside the composer.
        AppComposer(
            value = "Отправлю, как появится сеть",
            onValueChange = {},
            onSend = {},
            placeholder = "Сообщение",
            context = replyBarPreview
        )
        // readOnly takes the message text itself rather than a flag.
        AppComposer(
            value = "",
            onValueChange = {},
            onSend = {},
            placeholder = "Сообщение",
            readOnly = "Писать в канал могут только администраторы"
        )
    } }
}
