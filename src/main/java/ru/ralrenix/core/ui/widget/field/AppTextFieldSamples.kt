/*
 * Renders three AppTextField configurations in one column so their states can be compared side by
 * side: a full field with label, helper and leading icon; a secure field showing an error; and a
 * compact pill field that only has a placeholder. Each field gets a fixed value and an empty
 * onValueChange, so input in the preview never changes what is shown. The function is private and
 * only rendered by the preview tooling, which is why the unused warning is suppressed.
 */
package ru.ralrenix.core.ui.widget.field

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview

import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.lock
import ru.ralrenix.core.ui.resources.search
import ru.ralrenix.core.ui.resources.server

/**
 * Состояния [AppTextField] рядом — для сверки с дизайн-референсом.
 * Токены — из [AppTheme], без сырого hex.
 */
@Suppress("unused")
@Preview(showBackground = true)
@Composable
private fun AppTextFieldSamples() {
    // Background comes before padding in the modifier chain, so the canvas colour also fills the
    // s4 padded border around the fields.
    Column(
        modifier = Modifier
            .background(AppTheme.colors.bgCanvas)
            .padding(AppSpace.s4),
        verticalArrangement = Arrangement.spacedBy(AppSpace.s4),
    ) {
        // ═══ Полноценное поле: лейбл + поле + хелпер
        AppTextField(
            value = "",
            onValueChange = {},
            label = "Сервер",
            placeholder = "conf.example",
            helper = "Адрес вашего сервера ConfHub",
            leadingIcon = AppCoreIcons.server,
        )

        // ═══ Пароль: скрытый ввод + ошибка ═════════
        AppTextField(
            value = "secret",
            onValueChange = {},
            label = "Пароль",
            error = "Неверный логин или пароль",
            leadingIcon = AppCoreIcons.lock,
            secure = true,
        )

        // ═══ Компактное поле без лейбла — только через placeholder ════════════
        AppTextField(
            value = "",
            onValueChange = {},
            placeholder = "Поиск",
            leadingIcon = AppCoreIcons.search,
            pill = true,
        )
    }
}
