/*
 * Holds ready-made composable lambdas as vals on nested objects, so each is created once and the
 * same instance is reused wherever it is referenced. They render AppSearchTopBar and
 * AppSearchResultRow in fixed sample states, with remembered no-op callbacks in place of real
 * handlers. The top-bar column stacks three bars: closed, searching with a query, and searching
 * with an empty query. The result-row column stacks two rows, each taking one of the avatar
 * lambdas as its leading content.
 */
package ru.ralrenix.core.ui.widget.search

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.building2
import ru.ralrenix.core.ui.resources.plus
import ru.ralrenix.core.ui.widget.avatar.AppAvatar
import ru.ralrenix.core.ui.widget.avatar.AppPresence
import ru.ralrenix.core.ui.widget.button.AppIconButton

internal object ComposableSingletons {

    internal object AppSearchTopBarLambdas {
        val emptyRowScopeLambda: @Composable RowScope.() -> Unit = {}
        /**
         * Passed as the first bar's actions slot; remember keeps one no-op onClick instance across
         * recompositions instead of a fresh lambda each time.
         */
        val plusButtonLambda: @Composable RowScope.() -> Unit = {
            AppIconButton(
                icon = AppCoreIcons.plus,
                contentDescription = null,
                onClick = remember { {} },
            )
        }
        val topBarsColumnLambda: @Composable () -> Unit = {
            Column {
                // Closed state: searching is false with an empty query, and this is the only bar
                // given an actions slot.
                AppSearchTopBar(
                    title = "Контакты",
                    searching = false,
                    query = "",
                    onQueryChange = remember { { _ -> } },
                    onOpenSearch = remember { {} },
                    onCloseSearch = remember { {} },
                    placeholder = "Поиск сотрудника",
                    actions = plusButtonLambda,
                )
                // Leaves out cancel, so the bar's default applies. The next bar sets it to
                // show the override.
                AppSearchTopBar(
                    title = "Контакты",
                    searching = true,
                    query = "Мари",
                    onQueryChange = remember { { _ -> } },
                    onOpenSearch = remember { {} },
                    onCloseSearch = remember { {} },
                    placeholder = "Поиск сотрудника",
                )
                // Searching with an empty query, with the cancel text passed explicitly.
                AppSearchTopBar(
                    title = "Контакты",
                    searching = true,
                    query = "",
                    onQueryChange = remember { { _ -> } },
                    onOpenSearch = remember { {} },
                    onCloseSearch = remember { {} },
                    placeholder = "Поиск сотрудника",
                    cancel = "Отменить",
                )
            }
        }
    }

    internal object AppSearchResultRowLambdas {
        /**
         * Person avatar built from a name plus an online presence status.
         */
        val avatarLambda: @Composable () -> Unit = {
            AppAvatar(
                name = "Мария Иванова",
                presence = AppPresence.Online,
            )
        }
        /**
         * Group avatar built from a name plus an icon, with no presence status.
         */
        val marketingAvatarLambda: @Composable () -> Unit = {
            AppAvatar(
                name = "Отдел маркетинга",
                icon = AppCoreIcons.building2,
            )
        }
        val rowsColumnLambda: @Composable () -> Unit = {
            Column {
                // The query is a lowercase prefix of the title's first word, which starts with a
                // capital letter.
                AppSearchResultRow(
                    title = "Мария Иванова",
                    query = "мари",
                    onClick = remember { {} },
                    leading = avatarLambda,
                    subtitle = "Отдел продаж",
                )
                // Here too the query is a shorter lowercase prefix of the title's first word.
                AppSearchResultRow(
                    title = "Отдел маркетинга",
                    query = "мар",
                    onClick = remember { {} },
                    leading = marketingAvatarLambda,
                    subtitle = "8 человек",
                )
            }
        }
    }
}
