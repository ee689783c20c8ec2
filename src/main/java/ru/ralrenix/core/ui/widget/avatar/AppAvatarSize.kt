package ru.ralrenix.core.ui.widget.avatar

import androidx.compose.ui.unit.Dp
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize

/**
 * Типоразмер аватара — раскладка через шкалу [AppSize], без сырых dp.
 */
enum class AppAvatarSize(val dp: Dp) {
    /**
     * Entry order sets ordinal and entries order, so reordering changes both.
     */
    Xs(AppSize.avatarXs),
    Sm(AppSize.avatarSm),
    Md(AppSize.avatarMd),
    Lg(AppSize.avatarLg),
    Xl(AppSize.avatarXl),
    Xxl(AppSize.avatarXxl),
    Xxxl(AppSize.avatarXxxl),
}
