/*
 * Connects the profile ViewModel to the stateless screen. State is collected with lifecycle
 * awareness and passed down, while intents and picked photo bytes flow back through onIntent.
 * One-off actions from the ViewModel become snackbars or log shares, and the availability of the
 * picker and sharer is passed to the screen as flags.
 */
package ru.ralrenix.feature.profile.impl.presentation

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import org.koin.compose.viewmodel.koinViewModel
import ru.ralrenix.feature.profile.impl.platform.rememberLogSharer
import ru.ralrenix.feature.profile.impl.platform.rememberPhotoPicker

/**
 * Stateful entry point. Owns ViewModel/SnackbarHostState/side-effect collector,
 * then delegates to the stateless [ProfileScreen].
 */
@Composable
public fun ProfileRoute(
    viewModel: ProfileViewModel = koinViewModel(),
) {
    val state by viewModel.state.collectAsStateWithLifecycle()
    val snackbarHostState = remember { SnackbarHostState() }

    val picker = rememberPhotoPicker { bytes ->
        viewModel.onIntent(ProfileIntent.PictureChosen(bytes))
    }

    val sharer = rememberLogSharer()

    // Keyed on Unit, so the collector starts once while in composition; showSnackbar suspends
    // until dismissed, so later actions wait their turn.
    LaunchedEffect(Unit) {
        viewModel.actions.collect { action ->
            when (action) {
                is ProfileAction.ShowSignOutError ->
                    snackbarHostState.showSnackbar(action.message)
                is ProfileAction.ShareLog ->
                    sharer.share(action.fileName, action.text)
            }
        }
    }

    // Remembered per viewModel, so the same lambda instance is reused across recompositions until
    // the ViewModel changes.
    val onIntent: (ProfileIntent) -> Unit = remember(viewModel) { { viewModel.onIntent(it) } }
    // Likewise, the bound reference is recreated only when rememberPhotoPicker returns a different
    // picker.
    val onPickPhoto = remember(picker) { picker::pick }

    ProfileScreen(
        state = state,
        onIntent = onIntent,
        snackbarHostState = snackbarHostState,
        onPickPhoto = onPickPhoto,
        canPickPhoto = picker.isAvailable,
        canSendLog = sharer.isAvailable,
    )
}
