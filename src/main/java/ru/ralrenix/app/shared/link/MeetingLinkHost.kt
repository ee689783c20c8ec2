/*
 * Links to meetings are handled here. The pending link, the auth session and a flag are merged
 * into one flow, and MeetingLinkRule.step picks an action from them each time any of them changes.
 * The flag is true when the back stack is empty or a FeatureAuthRoute is on top. OPEN clears the
 * pending link and navigates to the join route with the link's tag. OTHER_SERVER stores the link's
 * server in local state, which brings up a two-stage dialog. Cancelling either stage calls
 * decline(), and confirming launches signInThere() in the composition's scope.
 */
package ru.ralrenix.app.shared.link

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch
import org.jetbrains.compose.resources.stringResource
import org.koin.compose.koinInject
import ru.ralrenix.core.common.Log
import ru.ralrenix.core.common.serverDisplayName
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.navigation.Navigator
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.server
import ru.ralrenix.core.ui.widget.dialog.AppAlertDialog
import ru.ralrenix.core.ui.widget.dialog.AppDialog
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.feature.auth.api.FeatureAuthRoute
import ru.ralrenix.feature.auth.api.SignOutUseCase
import ru.ralrenix.feature.conference.join.api.FeatureConferenceJoinRoute
import ralrenix.app.shared.generated.resources.Res
import ralrenix.app.shared.generated.resources.link_other_server_body
import ralrenix.app.shared.generated.resources.link_other_server_cancel
import ralrenix.app.shared.generated.resources.link_other_server_confirm
import ralrenix.app.shared.generated.resources.link_other_server_confirm_yes
import ralrenix.app.shared.generated.resources.link_other_server_sign_in
import ralrenix.app.shared.generated.resources.link_other_server_title

/**
 * Test tag of the first-stage dialog, which compares the two servers.
 */
const val LINK_OTHER_SERVER_TAG = "link_other_server_dialog"

/**
 * Test tag of the second-stage dialog, which confirms the switch.
 */
const val LINK_SWITCH_CONFIRM_TAG = "link_other_server_confirm"

/**
 * Watches the [PendingMeetingLink] and, depending on the session and the current screen,
 * opens the conference join screen or asks about switching to the link's server.
 */
@Composable
fun MeetingLinkHost(
    pending: PendingMeetingLink = koinInject(),
    authStateChanges: AuthStateChangesUseCase = koinInject(),
    navigator: Navigator = koinInject(),
    signOut: SignOutUseCase = koinInject(),
) {
    val scope = rememberCoroutineScope()
    // Server of a link that belongs to another server. While it is null the host renders nothing.
    var otherServer by remember { mutableStateOf<String?>(null) }
    // False shows the comparison stage and true shows the confirmation stage. Both close paths
    // reset it together with otherServer.
    var confirmingSwitch by remember { mutableStateOf(false) }
    // Keyed on pending and signOut, so a new instance is built only when either of them changes.
    val oss = remember(pending, signOut) { OtherServerSwitch(pending, signOut) }
    // Reacts to the pending link, the session and whether the sign-in screen (or nothing) is on top.
    LaunchedEffect(pending, authStateChanges, navigator) {
        // combine emits once all three sources have emitted, then again on every change to any of
        // them.
        combine(
            pending.link,
            authStateChanges(),
            snapshotFlow { navigator.backStack.lastOrNull().let { it == null || it is FeatureAuthRoute } },
        ) { l, a, onSignIn -> Triple(l, a, onSignIn) }.collect { (link, auth, onSignInScreen) ->
            val action = MeetingLinkRule.step(link, auth?.server, onSignInScreen)
            // Logging is skipped while nothing is pending, so ordinary session or navigation
            // changes stay quiet.
            if (link != null) {
                Log.d(TAG, "pending ${link.tag}: signed in=${auth != null}, " +
                    "sign-in on top=$onSignInScreen -> $action")
            }
            when (action) {
                MeetingLinkStep.NONE, MeetingLinkStep.WAIT -> Unit
                MeetingLinkStep.OPEN -> {
                    // taken() is called before navigating. The route still gets the tag because
                    // link was captured from this emission.
                    pending.taken()
                    link?.let { navigator.navigate(FeatureConferenceJoinRoute(it.tag)) }
                }
                // A null link sets null here, which keeps the dialogs hidden.
                MeetingLinkStep.OTHER_SERVER -> otherServer = link?.server
            }
        }
    }
    // The early return leaves the composition empty whenever no foreign server is pending.
    val foreignServer = otherServer ?: return
    // Server the user is currently signed in to, shown for comparison.
    val signedInServer = authStateChanges().collectAsStateWithLifecycle().value?.server.orEmpty()
    // Switching to the link's server needs a second confirmation.
    val dismiss = { otherServer = null; confirmingSwitch = false; oss.decline() }
    // The cancel button and a dismiss request share dismiss, so both stages reset their state the
    // same way.
    if (confirmingSwitch) {
        // onConfirm clears the state before launching signInThere(). The dialog therefore closes
        // at once and decline() is not called.
        AppDialog(
            title = stringResource(Res.string.link_other_server_title),
            text = stringResource(Res.string.link_other_server_confirm, serverDisplayName(foreignServer)),
            confirm = stringResource(Res.string.link_other_server_confirm_yes),
            onConfirm = { otherServer = null; confirmingSwitch = false; scope.launch { oss.signInThere() } },
            onDismissRequest = dismiss,
            dismiss = stringResource(Res.string.link_other_server_cancel),
            modifier = Modifier.testTag(LINK_SWITCH_CONFIRM_TAG),
        )
    } else {
        // Sign-in only moves to the confirmation stage; nothing changes until that stage is
        // confirmed.
        OtherServerDialog(
            server = serverDisplayName(foreignServer),
            current = serverDisplayName(signedInServer),
            onSignIn = { confirmingSwitch = true },
            onCancel = dismiss,
        )
    }
}

@Composable
internal fun OtherServerDialog(server: String, current: String, onSignIn: () -> Unit, onCancel: () -> Unit) {
    // The link's server fills the body text and the confirm label, and current appears only in the
    // body.
    AppAlertDialog(
        title = stringResource(Res.string.link_other_server_title),
        text = stringResource(Res.string.link_other_server_body, server, current),
        icon = AppCoreIcons.server,
        confirm = stringResource(Res.string.link_other_server_sign_in, server),
        onConfirm = onSignIn,
        onDismissRequest = onCancel,
        dismiss = stringResource(Res.string.link_other_server_cancel),
        modifier = Modifier.testTag(LINK_OTHER_SERVER_TAG),
    )
}

@AppPreview
@Composable
private fun OtherServerDialogPreview() {
    // Sample host names, so the preview renders without Koin or a session.
    AppPreview {
        OtherServerDialog(
            server = "conf.other.example",
            current = "conf.home.example",
            onSignIn = {},
            onCancel = {},
        )
    }
}

/**
 * Tag used for the debug log of each decision.
 */
private const val TAG = "Link"
