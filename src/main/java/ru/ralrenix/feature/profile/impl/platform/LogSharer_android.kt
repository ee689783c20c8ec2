package ru.ralrenix.feature.profile.impl.platform

import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.core.content.FileProvider
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ru.ralrenix.core.common.Log

/** The tag this file's log lines carry. */
private const val TAG = "Profile"

/** Cache subdirectory where rendered logs are written. */
private const val LOG_DIRECTORY = "logs"

@Composable
internal fun rememberLogSharer(): LogSharer {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    // Keyed on context, so a new context builds a new sharer.
    return remember(context) {
        object : LogSharer {
            override val isAvailable: Boolean = true

            override fun share(fileName: String, text: String) {
                scope.launch {
                    // Writing runs off the main thread; null means the failure was already logged,
                    // so no chooser opens.
                    val uri = withContext(Dispatchers.IO) { writeToCache(context, fileName, text) } ?: return@launch
                    startChooser(context, uri, fileName)
                }
            }
        }
    }
}

/**
 * Writes [text] into the app's cache, deleting earlier files there first so
 * only this one is left, and returns a content URI for it, or null on failure.
 */
private fun writeToCache(context: Context, fileName: String, text: String): Uri? =
    try {
        val directory = File(context.cacheDir, LOG_DIRECTORY).apply {
            mkdirs()
            // Earlier logs are cleared first, so the cache holds only the latest one.
            listFiles()?.forEach { it.delete() }
        }
        val file = File(directory, fileName).apply { writeText(text) }
        // The authority is the package name plus ".logs"; a file outside the provider's configured
        // paths throws, landing in the catch.
        FileProvider.getUriForFile(context, "${context.packageName}.logs", file)
    } catch (failure: Throwable) {
        Log.e(TAG, "the log could not be written out", failure)
        null
    }

private fun startChooser(context: Context, uri: Uri, fileName: String) {
    val send = Intent(Intent.ACTION_SEND).apply {
        type = "text/plain"
        putExtra(Intent.EXTRA_STREAM, uri)
        putExtra(Intent.EXTRA_SUBJECT, fileName)
        // Lets the receiving app read the content URI.
        addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
    }
    try {
        context.startActivity(Intent.createChooser(send, null))
    } catch (failure: Throwable) {
        /* No app could take the share. */
        Log.e(TAG, "no share sheet answered", failure)
    }
}
