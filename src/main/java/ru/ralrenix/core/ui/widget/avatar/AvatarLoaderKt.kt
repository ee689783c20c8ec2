@file:JvmName("AvatarLoaderKt")

package ru.ralrenix.core.ui.widget.avatar

import androidx.compose.runtime.staticCompositionLocalOf

/** Дефолт: загрузчика нет, байты всегда null. */
val LocalAvatarLoader = staticCompositionLocalOf<AvatarLoader> {
    // Because it is static, providing a different loader recomposes the whole provided subtree.
    AvatarLoader { null }
}
