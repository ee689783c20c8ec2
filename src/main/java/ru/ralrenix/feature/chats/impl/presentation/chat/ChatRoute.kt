package ru.ralrenix.feature.chats.impl.presentation.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.lifecycle.compose.LifecycleResumeEffect
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf
import ru.ralrenix.core.ui.navigation.Navigator
import ru.ralrenix.feature.call.personal.api.FeaturePersonalCallRoute
import ru.ralrenix.feature.chats.impl.data.AttachmentFiles
import ru.ralrenix.feature.chats.impl.presentation.chat.widget.AttachmentBytes
import ru.ralrenix.feature.chats.impl.presentation.chat.widget.LocalAttachmentBytes
import ru.ralrenix.feature.conference.join.api.FeatureConferenceJoinRoute
import ru.ralrenix.system.files.rememberImagePicker
import ralrenix.feature.chats.impl.generated.resources.Res
import ralrenix.feature.chats.impl.generated.resources.chat_day_today
import ralrenix.feature.chats.impl.generated.resources.chat_day_yesterday

/**
 * Экран диалога. [ChatViewModel] создаётся через `koinViewModel` с отдельным ключом на каждый [chatKey];
 * [chatKey], подписи дней и [inMeeting] передаются ему параметрами.
 */
@Composable
fun ChatRoute(
    chatKey: String,
    inMeeting: Boolean = false,
    navigator: Navigator = koinInject(),
) {
    // Строки из ресурсов модуля уезжают во view-модель обычным значением.
    val labels =
        ChatDayLabels(
            today = stringResource(Res.string.chat_day_today),
            yesterday = stringResource(Res.string.chat_day_yesterday),
        )
    // Свой экземпляр ViewModel на каждый chatKey.
    val key = "chat-$chatKey"
    // Koin uses these parameters only when the ViewModel for this key is first created, so later
    // changes to labels or inMeeting do not reach an existing instance.
    val viewModel =
        koinViewModel<ChatViewModel>(
            key = key,
            parameters = { parametersOf(chatKey, labels, inMeeting) },
        )
    // Однократное событие «экран открыт». Хранится в rememberSaveable, чтобы не повторяться
    // при пересоздании Activity (поворот).
    rememberSaveable { viewModel.onIntent(ChatIntent.Visited); true }
    // Collection stops below STARTED, and the last collected state stays shown until it resumes.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Просмотр экрана -> ScreenShown, на паузу/уход -> ScreenHidden.
    LifecycleResumeEffect(Unit) {
        viewModel.onIntent(ChatIntent.ScreenShown)
        // This runs on pause and also on leaving composition while resumed, so each ScreenShown is
        // followed by exactly one ScreenHidden.
        onPauseOrDispose { viewModel.onIntent(ChatIntent.ScreenHidden) }
    }
    // Однократные навигационные действия из ViewModel: звонок, вход в конференцию, возврат назад.
    LaunchedEffect(Unit) {
        // Collection follows the composition rather than the lifecycle, so navigation actions are
        // still handled while the screen is paused.
        viewModel.actions.collect { action ->
            when (action) {
                is ChatAction.StartCall ->
                    navigator.navigate(
                        FeaturePersonalCallRoute(
                            action.contactId,
                            action.contactName,
                            action.contactName,
                            action.withCamera,
                        ),
                    )

                is ChatAction.JoinConference ->
                    navigator.navigate(FeatureConferenceJoinRoute(action.tag, action.withCamera))

                ChatAction.NavigateBack -> navigator.back()
            }
        }
    }
    // `remember` сохраняет один и тот же источник байтов между рекомпозициями.
    val attachmentFiles: AttachmentFiles = koinInject()
    val attachmentBytes =
        remember(attachmentFiles) { AttachmentBytes { url -> attachmentFiles.bytes(url) } }
    // Пикер картинок отдаёт выбранный файл во ViewModel.
    val picker = rememberImagePicker { viewModel.onIntent(ChatIntent.PictureChosen(it)) }
    // Вложения внутри экрана берут источник байтов через LocalAttachmentBytes.
    CompositionLocalProvider(LocalAttachmentBytes provides attachmentBytes) {
        // Keying the lambda on the ViewModel gives ChatScreen the same onIntent instance across
        // recompositions.
        ChatScreen(
            state = state,
            onIntent = remember(viewModel) { viewModel::onIntent },
            onAttach = remember(picker) { picker::pick }.takeIf { picker.isAvailable() },
        )
    }
}
