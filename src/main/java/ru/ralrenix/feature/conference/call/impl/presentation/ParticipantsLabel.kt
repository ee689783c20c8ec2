/*
 * Builds a participant label from the number followed by a one, few or many word form, chosen from
 * the count's last two digits.
 */
package ru.ralrenix.feature.conference.call.impl.presentation

import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import ralrenix.feature.conference.call.impl.generated.resources.Res
import ralrenix.feature.conference.call.impl.generated.resources.call_participants_few
import ralrenix.feature.conference.call.impl.generated.resources.call_participants_many
import ralrenix.feature.conference.call.impl.generated.resources.call_participants_one

private const val TEEN_START = 11

private const val TEEN_END = 14

private const val FEW_START = 2

private const val FEW_END = 4

private const val TEN = 10

private const val HUNDRED = 100

/**
 * Prefixes the count to the one/few/many form of the participants word chosen for that count.
 */
@Composable
internal fun participantsLabel(count: Int): String {
    val rem100 = count % HUNDRED
    val rem10 = count % TEN

    val word =
        when {
            // This check comes first so that 11 to 14 (also 111 or 212) take the many form even
            // though they end in 1 to 4. After it, 21 gives one, 23 gives few, and 0 or 25 give
            // many. A negative count keeps its sign under %, so -1 falls through to many.
            rem100 in TEEN_START..TEEN_END -> stringResource(Res.string.call_participants_many)
            rem10 == 1 -> stringResource(Res.string.call_participants_one)
            rem10 in FEW_START..FEW_END -> stringResource(Res.string.call_participants_few)
            else -> stringResource(Res.string.call_participants_many)
        }
    return "$count $word"
}
