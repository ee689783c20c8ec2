/*
 * Connects the contact picker screen to navigation: renders view model state, sends user intents
 * back to it, and turns its actions into returning the picked IDs or going back.
 */
package ru.ralrenix.feature.contacts.impl.presentation.picker

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import ru.ralrenix.core.ui.navigation.Navigator
import ru.ralrenix.feature.contacts.api.PickContactResult

@Composable
internal fun ContactPickerRoute(
    excludeIds: List<Long>,
    navigator: Navigator = koinInject(),
) {
    // The fixed key reuses one view model per owner, so excludeIds only takes effect when that
    // view model is first created.
    val viewModel: ContactPickerViewModel =
        koinViewModel(key = "contact-picker") { parametersOf(excludeIds) }
    val state by viewModel.state.collectAsStateWithLifecycle()

    // Keyed on Unit, so actions are collected once for as long as this stays composed.
    LaunchedEffect(Unit) {
        viewModel.actions.collect { action ->
            when (action) {
                is ContactPickerAction.Picked -> navigator.popWithResult(
                    PickContactResult(action.contactIds)
                )
                ContactPickerAction.Cancelled -> navigator.back()
            }
        }
    }

    ContactPickerScreen(state, viewModel::onIntent)
}
