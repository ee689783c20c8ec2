package ru.ralrenix.feature.conference.call.impl.presentation.layout

import android.content.Context
import android.content.pm.ApplicationInfo
import android.provider.Settings
import org.koin.core.context.GlobalContext

/**
 * Reads [GalleryPageSize.SETTING_NAME] — only when the app is debuggable, so a
 * release build never exposes the override.
 */
internal fun debugGalleryPageSize(): Int? {
    // With no Koin context or no registered Context, there is no override.
    val context = runCatching { GlobalContext.get().get<Context>() }.getOrNull() ?: return null
    val debuggable = (context.applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
    val raw = runCatching {
        // A missing setting or a failed read gives 0, which counts as no override.
        Settings.Global.getInt(context.contentResolver, GalleryPageSize.SETTING_NAME, 0)
    }.getOrDefault(0)
    // default = 0 makes the result null unless the build is debuggable and the setting is
    // positive. The caller then keeps its own capacity.
    return GalleryPageSize.resolve(raw.takeIf { it > 0 }, debuggable, default = 0).takeIf { it > 0 }
}
