/*
 * Draws the chat composer's input shell: a rounded, filled row with the editable text and its
 * placeholder in a flexible area, and a trailing slot at the end. Items are aligned to the bottom,
 * so the trailing content stays level with the last line as the text grows.
 */
package ru.ralrenix.core.ui.widget.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.input.TextFieldDecorator
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import ru.ralrenix.core.ui.foundation.theme.color.AppColors
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace

/**
 * The placeholder depends on state.text, which is read during composition, so it shows or hides as
 * the text changes.
 */
@Suppress("FunctionName")
private class ComposerFieldDecorator(
    private val colors: AppColors,
    private val trailing: @Composable () -> Unit,
    private val state: TextFieldState,
    private val placeholder: String,
    private val textStyle: TextStyle,
) : TextFieldDecorator {

    /**
     * The text field calls this and passes the editable text as inner, which must be placed
     * exactly once.
     */
    @Composable
    override fun Decoration(inner: @Composable () -> Unit) {
        // The end padding is smaller than the start padding, so the trailing content sits close to
        // the rounded edge.
        Row(
            modifier = Modifier
                .defaultMinSize(minHeight = FIELD_HEIGHT)
                .clip(RoundedCornerShape(FIELD_RADIUS))
                .background(colors.bgInput)
                .padding(
                    start = AppSpace.s4,
                    end = AppSpace.s1,
                ),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom,
        ) {
            // The weight gives the text area all the width that the trailing content leaves.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .padding(vertical = FIELD_PADDING_Y),
            ) {
                // The placeholder appears only when the text is empty. It is kept to one line with
                // an ellipsis, so a long hint cannot make the field taller.
                if (state.text.isEmpty()) {
                    Text(
                        text = placeholder,
                        color = colors.textSecondary,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                        maxLines = 1,
                        style = textStyle,
                    )
                }
                // This is drawn after the placeholder in the same box, so the text and cursor sit
                // on top of it.
                inner()
            }
            trailing()
        }
    }
}
