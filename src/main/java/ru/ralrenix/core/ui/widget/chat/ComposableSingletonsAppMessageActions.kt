/*
 * Supplies two composable lambdas, stored as object fields, that build a preview of the actions on
 * a message. messageActionsLambda draws a themed column with a reaction bar above an action menu,
 * and it passes replyItemLambda to that menu as the menu's items. Every handler is a remembered
 * lambda that does nothing, so tapping anything in the preview has no effect. The background
 * colour and the spacing come from theme tokens.
 */
package ru.ralrenix.core.ui.widget.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.reply

/** Держатель composable-лямбд превью действий над сообщением. */
internal object ComposableSingletonsAppMessageActions {

    /** Пункт «Ответить» с пустым обработчиком нажатия. */
    internal val replyItemLambda: @Composable() (ColumnScope.() -> Unit) =
        @Composable { AppActionMenuItem(icon = AppCoreIcons.reply, label = "Ответить", onClick = remember { { } }) }

    /** Контент превью пузыря по умолчанию: реакции + меню действий. */
    internal val messageActionsLambda: @Composable() (() -> Unit) =
        @Composable {
            // Внутренняя вёрстка контента — на токенах глобальной шкалы отступов
            // (AppSpace), не на числовых .dp.
            Column(
                modifier = Modifier
                    .background(AppTheme.colors.bgCanvas)
                    .padding(AppSpace.s4),
                verticalArrangement = Arrangement.spacedBy(AppSpace.s3),
                horizontalAlignment = Alignment.Start,
            ) {
                // The bar gets a fixed list of six emoji, onPick ignores whichever reaction is
                // chosen, and onMore does nothing.
                AppReactionBar(
                    reactions = listOf("👍", "❤️", "😂", "😮", "😢", "🙏"),
                    onPick = remember { { _ -> } },
                    onMore = remember { {} },
                )
                // The menu's items are replyItemLambda, which runs in ColumnScope and emits only
                // the reply item.
                AppActionMenu(items = replyItemLambda)
            }
        }
}
