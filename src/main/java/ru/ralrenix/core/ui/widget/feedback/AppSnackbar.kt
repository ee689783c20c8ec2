/*
 * Draws a transient notice row with inverted colors: a textPrimary fill behind bgCanvas text. The
 * message takes the leftover width through weight, and a clickable action label follows it only
 * when both action and onAction are non-null. The order of the modifier chain sets how size,
 * shadow, fill and padding stack, so reordering it changes the look.
 */
package ru.ralrenix.core.ui.widget.feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppElevation
import ru.ralrenix.core.ui.foundation.theme.dimension.AppRadius
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.foundation.theme.dimension.appShadow

/**
 * This is a minimum, not a fixed height: defaultMinSize lets wrapped multi-line text make the row
 * taller than 48dp.
 */
private val SNACKBAR_HEIGHT = 48.dp

/**
 * Временное уведомление с опциональным действием.
 * Промежуток между элементами s2, отступы: слева s4, справа s2, у текста по вертикали s3;
 * тень appShadow(level3); минимальная высота 48dp.
 *
 * Подложка непрозрачная, цвета textPrimary, текст на ней цвета bgCanvas, чтобы снэкбар
 * контрастно выделялся на фоне экрана.
 */
@Composable
fun AppSnackbar(
    text: String,
    modifier: Modifier = Modifier,
    action: String? = null,
    onAction: (() -> Unit)? = null,
) {
    val colors = AppTheme.colors
    // The same shape goes to both appShadow and background, so the shadow follows the rounded
    // corners of the fill.
    val shape = RoundedCornerShape(AppRadius.md)

    // Shadow comes before background, and padding comes after both. This way the fill covers the
    // padded area, and the s4 and s2 insets push content inward rather than outside the rounded
    // shape.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = SNACKBAR_HEIGHT)
            .appShadow(AppElevation.level3, shape)
            .background(colors.textPrimary, shape)
            .padding(start = AppSpace.s4, end = AppSpace.s2),
        horizontalArrangement = Arrangement.spacedBy(AppSpace.s2),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the message all the width the action label does not take. Its vertical
        // s3 padding adds to the row height, which the 48dp minimum bounds from below.
        Text(
            text = text,
            modifier = Modifier
                .weight(1f)
                .padding(vertical = AppSpace.s3),
            style = AppTheme.typography.bodyMd,
            color = colors.bgCanvas,
        )
        // Both values are required: a label without a handler, or a handler without a label,
        // renders no action.
        if (action != null && onAction != null) {
            // clickable comes before padding, so the padded area is also the touch target.
            // maxLines = 1 keeps the label on one line while the message can wrap.
            Text(
                text = action,
                modifier = Modifier
                    .clickable(onClick = onAction)
                    .padding(horizontal = AppSpace.s2, vertical = AppSpace.s3),
                style = AppTheme.typography.labelMd,
                color = colors.bgCanvas,
                maxLines = 1,
            )
        }
    }
}

@AppPreview
@Composable
private fun AppSnackbarPreview() {
    AppPreview {
        Column(verticalArrangement = Arrangement.spacedBy(AppSpace.s2)) {
            // These two previews compare the snackbar without an action and with one.
            AppSnackbar(text = "Сохранено")
            AppSnackbar(text = "Снэкбар с действием", action = "Action", onAction = {})
        }
    }
}
