/*
 * Builds composable lambdas that show sample top bars. topBarsPreview stacks two AppTopBar
 * instances in a Column: the first has only a title, and the second adds a subtitle and a no-op
 * back handler. Each bar takes its own RowScope action lambda, and every button's click does
 * nothing, so the samples show layout only.
 */
package ru.ralrenix.core.ui.widget.bar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment

import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.ellipsisVertical
import ru.ralrenix.core.ui.resources.plus
import ru.ralrenix.core.ui.resources.search
import ru.ralrenix.core.ui.widget.button.AppIconButton

@Suppress("FunctionName")
object ComposableSingletonsAppTopBar {
    // Two sample top bars: a plain titled one and one with subtitle and back action.
    internal val topBarsPreview: @Composable () -> Unit =
        {
            Column(
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start
            ) {
                // The first bar gets no subtitle or onBack, so it shows just the title with the
                // search and plus actions.
                AppTopBar(
                    title = "Встречи",
                    actions = meetingsActions
                )
                // chatActions is read only when this Column content runs, after every property is
                // set, so referring to vals declared further down is safe.
                AppTopBar(
                    title = "Елена Соколова",
                    subtitle = "в сети",
                    onBack = {},
                    actions = chatActions
                )
            }
        }

    /**
     * Search comes before plus, and the order the buttons are emitted sets their order within the
     * bar's actions row.
     */
    internal val meetingsActions: @Composable RowScope.() -> Unit =
        {
            AppIconButton(
                icon = AppCoreIcons.search,
                contentDescription = null,
                onClick = {}
            )
            AppIconButton(
                icon = AppCoreIcons.plus,
                contentDescription = null,
                onClick = {}
            )
        }

    /**
     * A single vertical-ellipsis button is the chat bar's only action.
     */
    internal val chatActions: @Composable RowScope.() -> Unit =
        {
            AppIconButton(
                icon = AppCoreIcons.ellipsisVertical,
                contentDescription = null,
                onClick = {}
            )
        }

    // Empty actions slot.
    internal val emptyActions: @Composable RowScope.() -> Unit =
        {
        }
}
