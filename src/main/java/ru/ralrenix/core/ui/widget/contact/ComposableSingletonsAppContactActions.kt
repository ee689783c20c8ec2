/*
 * Holds ready-made composable lambdas for a contact action row. The first emits three
 * AppContactAction items into a RowScope, with only the message action marked primary. The second
 * hands that lambda to AppContactActions as its actions and paints the canvas background colour
 * from AppTheme behind the row.
 */
@file:Suppress("unused", "ObjectPropertyName")

package ru.ralrenix.core.ui.widget.contact

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.messageSquare
import ru.ralrenix.core.ui.resources.phone
import ru.ralrenix.core.ui.resources.video

/**
 * Because object properties are set up once, each lambda here is one shared instance rather than a
 * new one on every recomposition.
 */
internal object ComposableSingletonsAppContactActions {
    // Sample message, call and video actions with no-op click handlers
    val sampleActionsLambda: @Composable RowScope.() -> Unit =
        {
            val messageSquare = AppCoreIcons.messageSquare
            val onMessage = remember { {} }
            AppContactAction(icon = messageSquare, label = "Написать", onClick = onMessage, primary = true)
            val phone = AppCoreIcons.phone
            val onPhone = remember { {} }
            AppContactAction(icon = phone, label = "Позвонить", onClick = onPhone)
            val video = AppCoreIcons.video
            val onVideo = remember { {} }
            AppContactAction(icon = video, label = "Видео", onClick = onVideo)
        }

    /**
     * It reads sampleActionsLambda only when it runs, not when the object is set up, so the order
     * of the two properties does not matter.
     */
    val contactActionsLambda: @Composable () -> Unit =
        {
            AppContactActions(
                modifier = Modifier.background(AppTheme.colors.bgCanvas),
                actions = sampleActionsLambda,
            )
        }
}
