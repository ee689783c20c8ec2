/*
 * Binds the contact card screen to a view model tied to one contact id, and turns the view model's
 * one-off actions into navigation calls. State flows into the screen, user intents flow back
 * through onIntent, and a single collector handles chat, call and back actions.
 */
package ru.ralrenix.feature.contacts.impl.presentation.card

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject
import org.koin.core.parameter.parametersOf
import ru.ralrenix.core.ui.navigation.Navigator
import ru.ralrenix.feature.call.personal.api.FeaturePersonalCallRoute
import ru.ralrenix.feature.chats.api.FeatureChatRoute

@Composable
fun ContactCardRoute(contactId: Long, navigator: Navigator = koinInject()) {
    // Putting contactId in the key gives each contact its own view model instead of reusing one
    // built for another id.
    val viewModel = koinViewModel<ContactCardViewModel>(
        key = "contact-card-$contactId",
        parameters = { parametersOf(contactId) },
    )
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on Unit, so collection starts once when the composable enters and is not restarted on
    // recomposition.
    LaunchedEffect(Unit) {
        viewModel.actions.collect { action ->
            when (action) {
                is ContactCardAction.OpenChat -> navigator.navigate(FeatureChatRoute(action.chatKey))
                is ContactCardAction.StartCall ->
                    navigator.navigate(
                        FeaturePersonalCallRoute(
                            contactId = action.contactId,
                            contactName = action.contactName,
                            callAddress = action.callAddress,
                            withCamera = action.withCamera,
                        ),
                    )
                ContactCardAction.NavigateBack -> navigator.back()
            }
        }
    }
    ContactCardScreen(state = state, onIntent = viewModel::onIntent)
}
