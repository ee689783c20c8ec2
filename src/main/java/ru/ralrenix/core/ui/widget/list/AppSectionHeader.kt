/*
 * Renders a list section title as one uppercase, single-line, ellipsized Text. It uses the same
 * horizontal inset as list rows (ListRowTokens.paddingX), so the title lines up with row content.
 */
package ru.ralrenix.core.ui.widget.list

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace

/** Заголовок раздела над строками списка: надстрочный стиль, вторичный цвет, отступ строк. */
@Composable
fun AppSectionHeader(title: String, modifier: Modifier = Modifier) {
    // Kotlin's uppercase() ignores the device locale, and the heading semantics let accessibility
    // services jump from section to section.
    Text(
        text = title.uppercase(),
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = ListRowTokens.paddingX, vertical = AppSpace.s2)
            .semantics { heading() },
        color = AppTheme.colors.textSecondary,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = AppTheme.typography.overline,
    )
}
