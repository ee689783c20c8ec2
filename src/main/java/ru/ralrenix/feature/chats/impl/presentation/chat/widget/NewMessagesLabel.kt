/*
 * Picks the Russian plural form of the new-messages label from a count and formats the count into
 * the chosen string.
 */
package ru.ralrenix.feature.chats.impl.presentation.chat.widget

import androidx.compose.runtime.Composable

import org.jetbrains.compose.resources.stringResource

import ralrenix.feature.chats.impl.generated.resources.Res
import ralrenix.feature.chats.impl.generated.resources.chat_new_messages
import ralrenix.feature.chats.impl.generated.resources.chat_new_messages_few
import ralrenix.feature.chats.impl.generated.resources.chat_new_messages_many
import ralrenix.feature.chats.impl.generated.resources.chat_new_messages_one

/** Русское склонение: выбирает форму one / few / many по count. */
@Composable
internal fun newMessagesLabel(count: Int): String {
    // Zero or negative counts get the plain label, with no number formatted in.
    if (count <= 0) return stringResource(Res.string.chat_new_messages)
    val mod100 = count % HUNDRED
    val mod10 = count % TEN
    val word = when {
        // Tested first so that 11 to 14 take the many form even when the last digit is 1: for 112,
        // mod100 is 12, so many.
        mod100 in TEENS -> Res.string.chat_new_messages_many
        mod10 == 1 -> Res.string.chat_new_messages_one
        // For 23, mod100 is 23 and mod10 is 3, so few.
        mod10 in FEW -> Res.string.chat_new_messages_few
        else -> Res.string.chat_new_messages_many
    }
    return stringResource(word, count)
}

private const val HUNDRED = 100
private const val TEN = 10
private val TEENS = 11..14
private val FEW = 2..4
