/*
 * Connects the contacts view model to navigation, the clipboard and ContactsScreen. State is
 * collected with lifecycle awareness and handed down, while one-off actions are consumed by one
 * long-lived effect that either opens a contact card or copies a link and raises a flag that a
 * second effect clears after a delay.
 */
package ru.ralrenix.feature.contacts.impl.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalClipboard
import androidx.lifecycle.compose.collectAsStateWithLifecycle

import kotlinx.coroutines.delay

import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

import ru.ralrenix.core.ui.foundation.clipboard.plainTextClip
import ru.ralrenix.core.ui.navigation.Navigator
import ru.ralrenix.feature.contacts.api.FeatureContactCardRoute

private const val COPIED_MESSAGE_MILLIS = 3_000L

@Composable
public fun ContactsRoute(
    viewModel: ContactsViewModel = koinViewModel(),
    navigator: Navigator = koinInject(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val clipboard = LocalClipboard.current

    var justCopied by remember { mutableStateOf(false) }

    // Hides the "copied" message again after a short delay.
    LaunchedEffect(justCopied) {
        // A copy made while the message is already shown leaves the key unchanged, so the timer is
        // not restarted.
        if (justCopied) {
            delay(COPIED_MESSAGE_MILLIS)
            justCopied = false
        }
    }

    // Keyed on Unit, collection starts once and keeps running across recompositions.
    LaunchedEffect(Unit) {
        viewModel.actions.collect { action ->
            when (action) {
                is ContactsAction.OpenContactCard -> {
                    navigator.navigate(FeatureContactCardRoute(action.contactId))
                }
                is ContactsAction.CopyLink -> {
                    clipboard.setClipEntry(plainTextClip(action.url))
                    justCopied = true
                }
            }
        }
    }

    ContactsScreen(
        state = state,
        onIntent = remember(viewModel) { viewModel::onIntent },
        justCopied = justCopied,
    )
}
