/*
 * Adapts the generic image picker to the profile's PhotoPicker, reading only the raw bytes of the
 * picked image. The object is rebuilt only when the underlying picker changes.
 */
package ru.ralrenix.feature.profile.impl.platform

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import ru.ralrenix.system.files.rememberImagePicker

/**
 * The system photo picker (images only); the picked image's bytes go to [onPicked]. Nothing is
 * handed over when the user backs out or the image cannot be read.
 */
@Composable
internal fun rememberPhotoPicker(onPicked: (ByteArray) -> Unit): PhotoPicker {
    // A null stream gives null, which the generic picker drops instead of calling onPicked.
    val images = rememberImagePicker({ uri -> openInputStream(uri)?.use { it.readBytes() } }, onPicked)
    return remember(images) {
        object : PhotoPicker {
            override val isAvailable: Boolean = images.isAvailable()

            override fun pick() = images.pick()
        }
    }
}
