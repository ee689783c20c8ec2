package ru.ralrenix.core.ui.widget.sheet

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.headphones
import ru.ralrenix.core.ui.resources.smartphone
import ru.ralrenix.core.ui.resources.speaker

/**
 * The handle on its own, without the sheet background.
 */
internal val lambda903071654: @Composable () -> Unit =
    @Suppress("ktlint:standard:function-naming") @Composable {
        SheetHandle()
    }

internal val lambda1012641450: @Composable () -> Unit =
    @Suppress("ktlint:standard:function-naming") @Composable {
        // Only the top corners are rounded, using SheetTokens.radiusTop; the bottom corners stay
        // square. The fill is the same colour SheetTokens.bg returns.
        Column(
            modifier = Modifier
                .background(
                    AppTheme.colors.bgSurfaceRaised,
                    RoundedCornerShape(
                        topStart = SheetTokens.radiusTop,
                        topEnd = SheetTokens.radiusTop,
                    ),
                ),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            SheetHandle()
            AppSheetTitle("Звук")
            // Only this row passes selected = true; the others keep the default. Every onClick
            // here is empty.
            AppSheetRow(
                title = "Громкая связь",
                leadingIcon = AppCoreIcons.speaker,
                selected = true,
                onClick = {},
            )
            AppSheetRow(
                title = "Телефон (у уха)",
                leadingIcon = AppCoreIcons.smartphone,
                onClick = {},
            )
            // The only row that passes a subtitle.
            AppSheetRow(
                title = "Наушники",
                subtitle = "Проводные",
                leadingIcon = AppCoreIcons.headphones,
                onClick = {},
            )
        }
    }
