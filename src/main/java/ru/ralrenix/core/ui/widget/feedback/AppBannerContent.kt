/*
 * Stacks three AppBanner samples in a column on the canvas background: the default kind, Warning
 * and Offline. Every onAction is an empty lambda, so pressing an action changes nothing.
 */
package ru.ralrenix.core.ui.widget.feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace

@Composable
fun AppBannerContent() {
    // The background is on the Column itself, so the AppSpace.s2 gaps between banners also show
    // the canvas color.
    Column(
        verticalArrangement = Arrangement.spacedBy(AppSpace.s2),
        modifier = Modifier.background(AppTheme.colors.bgCanvas),
    ) {
        // No kind is passed, so this banner uses whatever default kind AppBanner declares.
        AppBanner(
            text = "Встреча уже идёт",
            action = "Войти",
            onAction = {},
        )
        AppBanner(
            text = "Микрофон не подключился",
            kind = AppBannerKind.Warning,
            action = "Повторить",
            onAction = {},
        )
        // Neither action nor onAction is given, covering a banner without an action.
        AppBanner(
            text = "Нет связи с сервером. Показываем сохранённый список, он может быть неполным",
            kind = AppBannerKind.Offline,
        )
    }
}
