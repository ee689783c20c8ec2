package ru.ralrenix.core.ui.widget.text

import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.text
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow

/**
 * Single-line text primitive.
 *
 * **Never multi-line** — `maxLines = 1`. The text is fit to the measured
 * width by [cut] (by default [fitOneLine], which keeps the longest leading
 * prefix that fits and appends `…`); if nothing fits, the result is a single
 * `…`.
 *
 * The `…` is appended by the cutter and each candidate is measured against
 * the available width, so the ellipsis is always inside the measured space.
 *
 * The full text is exposed to assistive tech ([clearAndSetSemantics]) so a
 * screen reader announces the full label, not the `…` cut.
 *
 * @param text the source text (truncated only if too wide).
 * @param style the text style; drives measurement.
 * @param color glyph colour.
 * @param heading expose the text as a heading to accessibility services.
 * @param cut the single-line cutter.
 */
@Composable
fun AppOneLineText(
    text: String,
    style: TextStyle,
    color: Color,
    modifier: Modifier = Modifier,
    heading: Boolean = false,
    cut: (text: String, fits: (String) -> Boolean) -> String = ::fitOneLine,
) {
    val measurer = rememberTextMeasurer()
    BoxWithConstraints(
        modifier = modifier.clearAndSetSemantics {
            this.text = AnnotatedString(text)
            if (heading) this.heading()
        },
    ) {
        // In pixels; Constraints.Infinity when the width is unbounded, in which case every
        // candidate fits and the text is never cut.
        val widthPx = constraints.maxWidth
        // Re-fit only when the text, style or available width changes.
        val fitted = remember(text, style, widthPx) {
            // Measure with the same style, softWrap and maxLines as the Text below, so the
            // measured width matches what is drawn.
            cut(text) { candidate ->
                measurer.measure(candidate, style, softWrap = false, maxLines = 1).size.width <= widthPx
            }
        }
        // Clip, not Ellipsis: the cutter has already placed the `…`, so the widget must not add a
        // second one.
        Text(
            text = fitted,
            style = style,
            color = color,
            maxLines = 1,
            softWrap = false,
            overflow = TextOverflow.Clip,
        )
    }
}
