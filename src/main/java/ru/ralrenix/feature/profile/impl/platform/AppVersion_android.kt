/*
 * Looks up this package's version name via the Context held in Koin, yielding an empty string on
 * any failure.
 */
package ru.ralrenix.feature.profile.impl.platform

import android.content.Context
import android.content.pm.PackageInfo
import org.koin.core.context.GlobalContext

/** The installed app's human-facing version — `versionName`, not `versionCode`. */
internal fun appVersion(): String {
    val context = GlobalContext.get().get<Context>()
    // Any exception from the lookup becomes null instead of propagating.
    val info = runCatching {
        context.packageManager.getPackageInfo(context.packageName, 0)
    }.getOrNull()
    return info?.versionName.orEmpty()
}
