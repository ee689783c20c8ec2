/*
 * Shows reminders that help the user get ready for incoming calls. It reads the sign-in session
 * and the ringing state, and it remembers whether a call has rung and then stopped. Each time
 * sign-in, that remembered call or the ringing state changes, it gathers the permission status,
 * the stored flags and the lock-screen capability, and asks CallReadinessRule for a step. It then
 * draws the matching dialog. Either dialog button sets the step back to NOTHING and saves the
 * matching flag through CallReadinessStore.
 */
package ru.ralrenix.app.shared.call

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.bell
import ru.ralrenix.core.ui.resources.phoneIncoming
import ru.ralrenix.core.ui.widget.dialog.AppAlertDialog
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.feature.call.personal.api.IncomingCallAttention
import ru.ralrenix.feature.call.personal.api.IncomingCallReadiness
import ru.ralrenix.system.permission.Permission
import ru.ralrenix.system.permission.PermissionController
import ralrenix.app.shared.generated.resources.Res
import ralrenix.app.shared.generated.resources.call_lock_screen_body
import ralrenix.app.shared.generated.resources.call_lock_screen_later
import ralrenix.app.shared.generated.resources.call_lock_screen_open
import ralrenix.app.shared.generated.resources.call_lock_screen_title
import ralrenix.app.shared.generated.resources.call_notifications_allow
import ralrenix.app.shared.generated.resources.call_notifications_body
import ralrenix.app.shared.generated.resources.call_notifications_title

/**
 * Напоминания о готовности к входящим звонкам. Подключает [CallReadinessRule]
 * к [PermissionController] и шторке входящего звонка — взаимодействие остаётся здесь,
 * а само решение принимает правило.
 */
@Composable
fun CallReadinessHost(
    authStateChanges: AuthStateChangesUseCase = koinInject(),
    permissions: PermissionController = koinInject(),
    readiness: IncomingCallReadiness = koinInject(),
    store: CallReadinessStore = koinInject(),
    attention: IncomingCallAttention = koinInject(),
) {
    // The user counts as signed in whenever the session value is not null.
    val session by authStateChanges().collectAsStateWithLifecycle()
    val signedIn = session != null
    // «Звонок уже был»: шторка загорается только по пришедшему звонку, поэтому факт
    // происшедшего звонка достаточно лишь запомнить — здесь не нужен поток событий.
    val ringing by attention.needed.collectAsStateWithLifecycle()
    // These flags are kept with remember, so they reset when the host leaves composition. Once
    // hadIncomingCall becomes true, nothing in this code sets it back to false.
    var hadIncomingCall by remember { mutableStateOf(false) }
    var wasRinging by remember { mutableStateOf(false) }
    // Example: the state goes false, then true, then false. The first run does nothing, the second
    // sets wasRinging, and the third sets hadIncomingCall.
    LaunchedEffect(ringing) {
        // Только спад (идёт → не идёт) помечает происшедший звонок: стартовое «не идёт»
        // из пустоты само никакого звонка не означает.
        if (wasRinging && !ringing) hadIncomingCall = true
        wasRinging = ringing
    }

    // The step starts as NOTHING, so no dialog shows until the decision effect has run once.
    var step by remember { mutableStateOf(CallReadinessStep.NOTHING) }
    val scope = rememberCoroutineScope()

    // Решаем при входе, после первого звонка и при каждой смене состояния звонка.
    LaunchedEffect(signedIn, hadIncomingCall, ringing) {
        // Шторка звонка — первична: пока она на экране, напоминания поверх неё не показываем.
        if (ringing) {
            step = CallReadinessStep.NOTHING
            return@LaunchedEffect
        }
        // A change to any key cancels this run of the effect and starts a new one with fresh
        // values.
        val status = permissions.status(Permission.NOTIFICATIONS)
        val asked = store.notificationsAsked()
        val lockScreen = readiness.canShowOverLockScreen()
        val explained = store.lockScreenExplained()
        step = CallReadinessRule.next(signedIn, status, asked, lockScreen, explained, hadIncomingCall)
    }

    // Each callback first sets the step to NOTHING, so the dialog closes at once. The flag is
    // written later, in a coroutine tied to this composition.
    when (step) {
        CallReadinessStep.NOTHING -> Unit
        CallReadinessStep.EXPLAIN_NOTIFICATIONS -> NotificationsDialog(
            onAllow = {
                step = CallReadinessStep.NOTHING
                scope.launch {
                    // The asked flag is saved before the request, so it is recorded whether the
                    // request succeeds, is refused or throws.
                    store.markNotificationsAsked()
                    // Отказ или ошибка запроса разрешения флоу не прерывают.
                    runCatching { permissions.request(Permission.NOTIFICATIONS) }
                }
            },
            onLater = {
                step = CallReadinessStep.NOTHING
                scope.launch { store.markNotificationsAsked() }
            },
        )
        // The settings screen opens right away, without waiting for the explained flag to be
        // saved.
        CallReadinessStep.EXPLAIN_LOCK_SCREEN -> LockScreenDialog(
            onOpen = {
                step = CallReadinessStep.NOTHING
                scope.launch { store.markLockScreenExplained() }
                readiness.openLockScreenSettings()
            },
            onLater = {
                step = CallReadinessStep.NOTHING
                scope.launch { store.markLockScreenExplained() }
            },
        )
    }
}

/**
 * Dismissing the dialog without a button goes to onLater, so it is treated the same as choosing
 * later. The test tag lets UI tests find this dialog.
 */
@Composable
internal fun NotificationsDialog(onAllow: () -> Unit, onLater: () -> Unit) {
    AppAlertDialog(
        title = stringResource(Res.string.call_notifications_title),
        text = stringResource(Res.string.call_notifications_body),
        icon = AppCoreIcons.bell,
        confirm = stringResource(Res.string.call_notifications_allow),
        onConfirm = onAllow,
        onDismissRequest = onLater,
        modifier = Modifier.testTag("call_notifications_dialog"),
        dismiss = stringResource(Res.string.call_lock_screen_later),
    )
}

/**
 * Same dialog layout as the notifications one, but its confirm action opens the lock-screen
 * settings through onOpen.
 */
@Composable
internal fun LockScreenDialog(onOpen: () -> Unit, onLater: () -> Unit) {
    AppAlertDialog(
        title = stringResource(Res.string.call_lock_screen_title),
        text = stringResource(Res.string.call_lock_screen_body),
        icon = AppCoreIcons.phoneIncoming,
        confirm = stringResource(Res.string.call_lock_screen_open),
        onConfirm = onOpen,
        onDismissRequest = onLater,
        modifier = Modifier.testTag("call_lock_screen_dialog"),
        dismiss = stringResource(Res.string.call_lock_screen_later),
    )
}

/**
 * Preview with empty callbacks, so clicks do nothing.
 */
@AppPreview
@Composable
private fun NotificationsDialogPreview() {
    AppPreview { NotificationsDialog(onAllow = {}, onLater = {}) }
}

/**
 * Preview of the lock-screen dialog, also with empty callbacks.
 */
@AppPreview
@Composable
private fun LockScreenDialogPreview() {
    AppPreview { LockScreenDialog(onOpen = {}, onLater = {}) }
}
