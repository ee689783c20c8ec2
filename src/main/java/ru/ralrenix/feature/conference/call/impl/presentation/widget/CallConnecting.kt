/*
 * Shows the plain "connecting to the call" banner, reusing AppCallNotice with only text and
 * modifier set.
 */
package ru.ralrenix.feature.conference.call.impl.presentation.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import org.jetbrains.compose.resources.stringResource
import ru.ralrenix.core.ui.widget.call.AppCallNotice
import ralrenix.feature.conference.call.impl.generated.resources.Res
import ralrenix.feature.conference.call.impl.generated.resources.call_connecting_long

/**
 * Баннер [AppCallNotice] о подключении к звонку.
 */
@Composable
fun CallConnecting(modifier: Modifier = Modifier) {
    // Kind, icon and action are left at the AppCallNotice defaults.
    AppCallNotice(
        text = stringResource(Res.string.call_connecting_long),
        modifier = modifier,
    )
}
