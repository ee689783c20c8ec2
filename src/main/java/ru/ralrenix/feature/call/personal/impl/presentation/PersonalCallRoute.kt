package ru.ralrenix.feature.call.personal.impl.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import ru.ralrenix.core.ui.navigation.Navigator
import ru.ralrenix.feature.call.personal.api.CallSetupScreenPresence
import ru.ralrenix.feature.chats.api.FeatureChatRoute
import ru.ralrenix.feature.conference.call.api.FeatureConferenceCallRoute

/**
 * Контейнер экрана личного звонка: связывает [PersonalCallViewModel] с
 * панелью [PersonalCallScreen]; поднимает VM с параметрами `(contactId, contactName, callAddress, withCamera)`.
 * По [PersonalCallAction.EnterCall] уходит в `FeatureConferenceCallRoute`,
 * по [PersonalCallAction.OpenChat] — в чат, по [PersonalCallAction.Close] — назад.
 */
@Composable
fun PersonalCallRoute(
    contactId: Long,
    contactName: String,
    callAddress: String,
    withCamera: Boolean,
    viewModel: PersonalCallViewModel = koinViewModel<PersonalCallViewModel>(
        // Ключ различает контакт и режим камеры, чтобы не переиспользовать VM другого звонка.
        key = "personal-call-$contactId-cam$withCamera",
        parameters = { parametersOf(contactId, contactName, callAddress, withCamera) },
    ),
    navigator: Navigator = koinInject(),
    presence: CallSetupScreenPresence = koinInject(),
) {
    // Entered and left calls always come in pairs; if presence changes, the old instance gets
    // onScreenLeft before the new one gets onScreenEntered.
    DisposableEffect(presence) {
        presence.onScreenEntered()
        onDispose { presence.onScreenLeft() }
    }
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on viewModel, so ScreenShown is sent once per VM instance, not on every recomposition.
    LaunchedEffect(viewModel) { viewModel.onIntent(PersonalCallIntent.ScreenShown) }

    // `replace` — экран звонка или чата замещает текущий экран в стеке.
    LaunchedEffect(viewModel) {
        // Actions are collected only while this route is in composition; collect never returns, so
        // it occupies the whole effect.
        viewModel.actions.collect { action ->
            when (action) {
                is PersonalCallAction.EnterCall -> navigator.replace(
                    FeatureConferenceCallRoute(
                        tag = action.tag,
                        withMicrophone = action.withMicrophone,
                        withCamera = action.withCamera,
                        title = contactName,
                    ),
                )
                is PersonalCallAction.OpenChat -> navigator.replace(FeatureChatRoute(action.chatKey))
                // Close goes back instead of replacing, so the previous screen is shown again.
                PersonalCallAction.Close -> navigator.back()
            }
        }
    }

    PersonalCallScreen(state = state, onIntent = viewModel::onIntent)
}
