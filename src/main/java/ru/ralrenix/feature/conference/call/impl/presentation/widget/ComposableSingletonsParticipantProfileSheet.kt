/*
 * Defines two composable lambdas, each drawing one AppListRowIcon with a core icon, mail or phone,
 * for contact rows.
 */
package ru.ralrenix.feature.conference.call.impl.presentation.widget

import androidx.compose.runtime.Composable

import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.mail
import ru.ralrenix.core.ui.resources.phone
import ru.ralrenix.core.ui.widget.list.AppListRowIcon

/** Иконки строк контактов: почта и телефон. */
internal val participantProfileMailIcon: @Composable () -> Unit = @Composable {
    AppListRowIcon(icon = AppCoreIcons.mail)
}

/**
 * Neither contact icon passes a tint, so both take AppListRowIcon's default tint rather than an
 * accent color.
 */
internal val participantProfilePhoneIcon: @Composable () -> Unit = @Composable {
    AppListRowIcon(
        icon = AppCoreIcons.phone,
    )
}
