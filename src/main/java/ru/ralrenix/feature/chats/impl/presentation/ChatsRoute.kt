/*
 * Builds the chats tab entry point: attachment labels read from string resources go to the
 * Koin-created ChatsViewModel as parameters, its state is rendered by ChatsScreen, and its
 * one-shot actions become navigation. OpenChat pushes a chat route built from the action's key,
 * while OpenContacts switches the main tab instead of pushing a screen.
 */
package ru.ralrenix.feature.chats.impl.presentation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import ru.ralrenix.core.ui.navigation.Navigator
import ru.ralrenix.feature.chats.api.FeatureChatRoute
import ru.ralrenix.feature.main.api.MainTab
import ru.ralrenix.feature.main.api.MainTabSelector
import ralrenix.feature.chats.impl.generated.resources.Res
import ralrenix.feature.chats.impl.generated.resources.chats_attachment_audio
import ralrenix.feature.chats.impl.generated.resources.chats_attachment_file
import ralrenix.feature.chats.impl.generated.resources.chats_attachment_photo
import ralrenix.feature.chats.impl.generated.resources.chats_attachment_video

/**
 * Концевая точка таба: резолвит [ChatsViewModel], слушает одноразовые
 * action-ы ([Navigator] для пуша чата, [MainTabSelector] для перехода на «Contacts») через
 * `LaunchedEffect`.
 */
@Composable
public fun ChatsRoute(
    labels: AttachmentLabels = AttachmentLabels(
        photo = stringResource(Res.string.chats_attachment_photo),
        video = stringResource(Res.string.chats_attachment_video),
        audio = stringResource(Res.string.chats_attachment_audio),
        file = stringResource(Res.string.chats_attachment_file),
    ),
    viewModel: ChatsViewModel = koinViewModel { parametersOf(labels) },
    navigator: Navigator = koinInject(),
    tabs: MainTabSelector = koinInject(),
) {
    // Collection pauses while the lifecycle is below STARTED, so a backgrounded tab stops
    // consuming state updates.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Keyed on Unit, the collector starts once when the route enters composition, survives
    // recompositions, and is cancelled when it leaves.
    LaunchedEffect(Unit) {
        viewModel.actions.collect { action ->
            when (action) {
                is ChatsAction.OpenChat -> navigator.navigate(FeatureChatRoute(action.key))
                ChatsAction.OpenContacts -> tabs.select(MainTab.Contacts)
            }
        }
    }
    // User input reaches the ViewModel only through this bound onIntent reference.
    ChatsScreen(state = state, onIntent = viewModel::onIntent)
}
