/*
 * Holds a reply bar preview with a fixed author, fixed quoted text and a cancel handler that does
 * nothing.
 */
package ru.ralrenix.core.ui.widget.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal object ComposableSingletonsAppReplyBar {

    internal val replyBarLambda: @Composable() (() -> Unit) =
        @Composable { AppReplyBar(author = "Мария Иванова", text = "Скинь, пожалуйста, ссылку на встречу", onCancel = remember { { } }) }
}
