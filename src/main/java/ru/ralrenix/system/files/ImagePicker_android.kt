/*
 * Launches the system visual-media picker, limited to images, and turns the picked content uri
 * into a value for a callback. The generic form takes a reader that runs against the
 * ContentResolver on the IO dispatcher. A result that is neither null nor thrown goes to the
 * newest onPicked, on the composition's coroutine scope. The overload without a reader builds a
 * PickedFile from the provider's display name, the MIME type and the bytes.
 */
package ru.ralrenix.system.files

import android.content.ContentResolver
import android.net.Uri
import android.provider.OpenableColumns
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

/**
 * The system photo picker (images only) as an [ImagePicker]; the picked image goes to [onPicked]
 * with its name, type and bytes. Nothing is handed over when the user backs out or the image
 * cannot be read.
 */
@Composable
fun rememberImagePicker(onPicked: (PickedFile) -> Unit): ImagePicker =
    rememberImagePicker(ContentResolver::pickedFile, onPicked)

/**
 * The system photo picker (images only) as an [ImagePicker]; [read] takes what is wanted of the
 * picked image off the main thread, and that goes to [onPicked]. Nothing is handed over when the
 * user backs out or the image cannot be read.
 */
@Composable
fun <T : Any> rememberImagePicker(read: ContentResolver.(Uri) -> T?, onPicked: (T) -> Unit): ImagePicker {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // A result can arrive after a recomposition, and rememberUpdatedState lets it reach the
    // current callback rather than the one captured when the launcher was registered.
    val currentOnPicked = rememberUpdatedState(onPicked)
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri ->
        uri ?: return@rememberLauncherForActivityResult
        // A null uri, which the picker returns when the user backs out, has already ended the
        // callback before this point. The read runs in the composition's scope, so it is cancelled
        // if the picker leaves the composition first.
        scope.launch {
            // A reader that throws is logged and turned into null, just like a reader that returns
            // null. Either way the coroutine ends without calling onPicked.
            val picked = withContext(Dispatchers.IO) {
                runCatching { context.contentResolver.read(uri) }
                    .onFailure { Log.e("Files", "the picked image could not be read", it) }
                    .getOrNull()
            } ?: return@launch
            currentOnPicked.value(picked)
        }
    }
    // Keyed on the launcher, so the same ImagePicker object survives recompositions.
    return remember(launcher) {
        object : ImagePicker {
            // The contract falls back to the document picker where the photo picker is missing.
            override fun isAvailable(): Boolean = true

            override fun pick() {
                launcher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
            }
        }
    }
}

/** The file behind [uri]; its name is the provider's display name, else the uri's last segment. */
private fun ContentResolver.pickedFile(uri: Uri): PickedFile? {
    val name = query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)
        ?.use { if (it.moveToFirst()) it.getString(0) else null }
    val bytes = openInputStream(uri)?.use { it.readBytes() } ?: return null
    return PickedFile(name ?: uri.lastPathSegment.orEmpty(), getType(uri) ?: "image/*", bytes)
}
