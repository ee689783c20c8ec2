/*
 * Renders one call-screen action as a vertical stack: a circular clickable button holding an icon,
 * with a caption beneath it. All colours come from a single read of the theme's call palette, so
 * the button fill, icon tint and caption share one source. The preview places a decline action and
 * an accept action side by side.
 */
package ru.ralrenix.core.ui.widget.call

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Call
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp

import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace

/**
 * Большой action звонка: круглая кнопка и подпись под ней.
 *
 * При [decline] фон кнопки — цвет завершения, иначе — цвет принятия из [AppTheme.callColors].
 * Ширина фиксирована ([ACTION_WIDTH]), подпись — в одну строку.
 */
@Composable
fun AppCallAction(
    icon: ImageVector,
    label: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    decline: Boolean = false,
) {
    // Read once here and reused for the button fill, the icon tint and the caption colour.
    val call = AppTheme.callColors
    Column(
        modifier = modifier.width(ACTION_WIDTH),
        verticalArrangement = Arrangement.spacedBy(AppSpace.s2),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The clip comes before the background and the clickable, so both the fill and the click
        // ripple are bounded by the circle rather than by the square given by size.
        Box(
            modifier = Modifier
                .size(AppSize.callControlPrimary)
                .clip(CircleShape)
                .background(if (decline) call.end else call.accept)
                .clickable(role = Role.Button, onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            // With a null contentDescription the icon itself carries no accessible text; only the
            // caption below carries words.
            Icon(
                imageVector = icon,
                contentDescription = null,
                modifier = Modifier.size(AppSize.iconXl),
                tint = call.text
            )
        }
        // The caption sits outside the clickable Box, so tapping the text does not trigger
        // onClick.
        Text(
            text = label,
            color = call.text,
            textAlign = TextAlign.Center,
            maxLines = 1,
            style = AppTheme.typography.labelMd
        )
    }
}

@AppPreview
@Composable
private fun AppCallActionPreview() = AppPreview {
    Row(Modifier.padding(AppSpace.s4)) {
        // Here decline changes only the fill colour; both previews use the same call icon.
        AppCallAction(icon = Icons.Default.Call, label = "Отклонить", onClick = {}, decline = true)
        AppCallAction(icon = Icons.Default.Call, label = "Принять", onClick = {})
    }
}

// Фиксированная ширина колонки action'а звонка.
private val ACTION_WIDTH = 96.dp
