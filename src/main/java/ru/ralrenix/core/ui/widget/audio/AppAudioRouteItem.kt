/*
 * Describes one audio route entry by id, icon, title and subtitle, with a factory for sample
 * Bluetooth entries.
 */
package ru.ralrenix.core.ui.widget.audio

import androidx.compose.ui.graphics.vector.ImageVector
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.bluetooth

data class AppAudioRouteItem(
    val id: String,
    val icon: ImageVector,
    val title: String,
    val subtitle: String,
) {
    companion object {
        /**
         * Only the id depends on index, so fake(2) gets "route-2" and every other field is the
         * same.
         */
        fun fake(index: Int = 0): AppAudioRouteItem = AppAudioRouteItem(
            id = "route-$index",
            icon = AppCoreIcons.bluetooth,
            title = "Galaxy Buds",
            subtitle = "Bluetooth",
        )
    }
}
