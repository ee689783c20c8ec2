/*
 * Draws a full-width bar on the theme's surface color that shows a quoted message, with a leading
 * icon and a trailing cancel button in one row. AppReplyBar passes author and text straight to
 * AppQuote and hands onCancel unchanged to AppIconButton, so the caller decides what cancelling
 * does. Separate author, text and cancel modifiers let callers reach each part on its own.
 */
package ru.ralrenix.core.ui.widget.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp

import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.reply
import ru.ralrenix.core.ui.resources.x
import ru.ralrenix.core.ui.widget.button.AppIconButton

/**
 * This is a minimum, not a fixed, height, because defaultMinSize lets the row grow when the quote
 * needs more room.
 */
private val BAR_HEIGHT = 56.dp

@Composable
fun AppReplyBar(
    author: String,
    text: String,
    onCancel: () -> Unit,
    modifier: Modifier = Modifier,
    icon: ImageVector = AppCoreIcons.reply,
    cancelDescription: String? = null,
    authorModifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
    cancelModifier: Modifier = Modifier,
) {
    val colors = AppTheme.colors
    // Background comes before padding, so the surface color also fills the inset area, and the end
    // inset uses the smaller s1 step.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = BAR_HEIGHT)
            .background(colors.bgSurface)
            .padding(start = AppSpace.s4, end = AppSpace.s1),
        horizontalArrangement = Arrangement.spacedBy(AppSpace.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The null content description marks the icon as decorative for accessibility services.
        Icon(icon, null, Modifier.size(AppSize.iconMd), colors.iconAccent)
        // The quote's ground is the bar's own surface color. weight(1f) gives the quote the leftover
        // width so the cancel button stays on screen.
        AppQuote(
            author = author,
            text = text,
            ground = colors.bgSurface,
            modifier = Modifier.weight(1f),
            authorModifier = authorModifier,
            textModifier = textModifier,
        )
        AppIconButton(AppCoreIcons.x, cancelDescription, onCancel, cancelModifier)
    }
}

@AppPreview
@Composable
private fun AppReplyBarPreview() {
    // The preview uses sample author and message text with a no-op onCancel.
    AppPreview {
        AppReplyBar(
            author = "Лев Кузнецов",
            text = "Согласен, давай встретимся в пятницу.",
            onCancel = {},
        )
    }
}
