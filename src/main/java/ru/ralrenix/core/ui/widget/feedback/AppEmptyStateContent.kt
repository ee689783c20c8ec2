/*
 * Stacks two AppEmptyState samples on the canvas background, spaced by AppSpace.s4: one with an
 * icon and an action button, one with only a title and description.
 */
package ru.ralrenix.core.ui.widget.feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.messageSquare

@Composable
fun AppEmptyStateContent() {
    Column(
        verticalArrangement = Arrangement.spacedBy(AppSpace.s4),
        modifier = Modifier.background(AppTheme.colors.bgCanvas),
    ) {
        // onAction is an empty lambda, so pressing the action button has no effect.
        AppEmptyState(
            title = "Пока нет чатов",
            description = "Напишите коллеге из контактов — чат появится здесь",
            icon = AppCoreIcons.messageSquare,
            action = "Открыть контакты",
            onAction = {},
        )
        // Icon, action and onAction are left out, so this sample depends on AppEmptyState's
        // default values for them.
        AppEmptyState(
            title = "Ничего не найдено",
            description = "Проверьте написание",
        )
    }
}
