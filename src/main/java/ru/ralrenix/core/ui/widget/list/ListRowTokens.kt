/*
 * Gathers list-row measurements as internal aliases of AppSize and AppSpace values, so rows and
 * AppSectionHeader share one inset.
 */
package ru.ralrenix.core.ui.widget.list

import androidx.compose.ui.unit.Dp
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace

/** Строка списка: минимальная высота двухстрочной строки, боковой отступ, зазор между слотами. */
internal object ListRowTokens {
    val height: Dp = AppSize.rowMd
    val paddingX: Dp = AppSpace.s4
    val gap: Dp = AppSpace.s3
}
