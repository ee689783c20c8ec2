package ru.ralrenix.feature.profile.impl.platform

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.ralrenix.core.common.Log

/** The tag this file's log lines carry. */
private const val TAG = "Profile"

/**
 * The system photo picker (images only); the picked image's bytes go to [onPicked]. Nothing is
 * handed over when the user backs out or the image cannot be read.
 */
@Composable
internal fun rememberPhotoPicker(onPicked: (ByteArray) -> Unit): PhotoPicker {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val currentOnPicked = rememberUpdatedState(onPicked)
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        uri ?: return@rememberLauncherForActivityResult
        scope.launch {
            // Reading runs off the main thread; a failure is logged and nothing is handed over.
            val bytes = withContext(Dispatchers.IO) {
                runCatching { context.contentResolver.openInputStream(uri)?.use { it.readBytes() } }
                    .onFailure { Log.e(TAG, "the picked photo could not be read", it) }
                    .getOrNull()
            } ?: return@launch
            currentOnPicked.value(bytes)
        }
    }
    return remember(launcher) {
        object : PhotoPicker {
            // The contract falls back to the document picker where the photo picker is missing.
            override val isAvailable: Boolean = true

            override fun pick() {
                launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            }
        }
    }
}
