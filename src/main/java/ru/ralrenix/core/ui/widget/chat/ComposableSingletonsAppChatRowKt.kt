package ru.ralrenix.core.ui.widget.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.users
import ru.ralrenix.core.ui.widget.avatar.AppAvatar
import ru.ralrenix.core.ui.widget.avatar.AppAvatarSize
import ru.ralrenix.core.ui.widget.avatar.AppPresence

internal object ComposableSingletonsAppChatRowKt {

    @JvmField
    internal val `avatarMariaLambda`: @Composable () -> Unit = { AppAvatar(name = "Мария Иванова", size = AppAvatarSize.Lg, presence = AppPresence.Online) }

    @JvmField
    internal val `avatarSupportLambda`: @Composable () -> Unit = { AppAvatar(name = "Команда поддержки", size = AppAvatarSize.Lg, icon = AppCoreIcons.users) }

    @JvmField
    internal val `avatarPlanLambda`: @Composable () -> Unit = { AppAvatar(name = "Планёрка отдела", size = AppAvatarSize.Lg, icon = AppCoreIcons.users) }

    @JvmField
    internal val `avatarIrinaLambda`: @Composable () -> Unit = { AppAvatar(name = "Ирина Белова", size = AppAvatarSize.Lg) }

    @JvmField
    internal val `rowsLambda`: @Composable () -> Unit = {
        Column(
            modifier = Modifier.background(color = AppTheme.colors.bgCanvas),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            AppChatRow(name = "Мария Иванова", time = "12:41", preview = "Звонок · 04:12", onClick = {}, avatar = avatarMariaLambda)
            AppChatRow(name = "Команда поддержки RalreNix", time = "12:30", preview = "Олег: Созвонимся в 15:00? Нужно обсудить релиз", onClick = {}, unread = 12, avatar = avatarSupportLambda)
            AppChatRow(name = "Планёрка отдела", time = "Вчера", preview = "Борис: Протокол встречи.pdf", onClick = {}, unread = 5, muted = true, avatar = avatarPlanLambda)
            AppChatRow(name = "Ирина Белова", time = "Пн", preview = "Вы: Презентация.pdf", onClick = {}, ticks = AppTicks.Read, avatar = avatarIrinaLambda)
        }
    }
}
