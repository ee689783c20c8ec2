/*
 * Draws one search result row whose title has every occurrence of the query tinted, and supplies
 * the pure function that builds that tinted title. The composable reads the theme colors, caches
 * the result of highlight, and lays out the leading slot, a title and subtitle column, and an
 * optional meta label. highlight walks the text from left to right, appending unmatched gaps
 * unstyled and matched parts in the given color.
 */
package ru.ralrenix.core.ui.widget.search

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.withStyle

import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace

/**
 * Строка результата поиска: [leading] → заголовок с подсветкой совпадения (акцентный цвет)
 * → опциональная подпись → опциональная мета-подпись.
 *
 * Минимальная высота строки — [AppSize.rowMd].
 * Подсветка вычисляется через [remember] (пересчёт только при смене заголовка, query или акцентного цвета).
 */
@Composable
public fun AppSearchResultRow(
    title: String,
    query: String,
    onClick: () -> Unit,
    leading: @Composable () -> Unit,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    meta: String? = null,
) {
    val colors = AppTheme.colors
    val accent = colors.textAccent
    // The accent color is a key, so a theme change rebuilds the cached string instead of keeping
    // spans in the old color.
    val highlighted = remember(title, query, accent) {
        highlight(title, query, accent)
    }
    Row(
        modifier = modifier
            .fillMaxWidth()
            .background(colors.bgCanvas)
            .clickable(onClick = onClick)
            .defaultMinSize(minHeight = AppSize.rowMd)
            .padding(horizontal = AppSpace.s4, vertical = AppSpace.s2),
        horizontalArrangement = Arrangement.spacedBy(AppSpace.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        leading()
        // The column takes whatever width is left after leading and meta, so a long title or
        // subtitle is cut with an ellipsis rather than pushing meta off the row.
        Column(modifier = Modifier.weight(1f)) {
            Text(
                text = highlighted,
                style = AppTheme.typography.bodyLg,
                color = colors.textPrimary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            if (subtitle != null) {
                Text(
                    text = subtitle,
                    style = AppTheme.typography.bodyMd,
                    color = colors.textSecondary,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
        if (meta != null) {
            Text(
                text = meta,
                style = AppTheme.typography.caption,
                color = colors.textSecondary,
                maxLines = 1,
            )
        }
    }
}

/**
 * Выделяет цветом [color] все вхождения [query] (без учёта регистра и крайних пробелов) в [text].
 */
public fun highlight(text: String, query: String, color: Color): AnnotatedString {
    val q = query.trim()
    // A blank query must return early: indexOf with an empty pattern returns the cursor itself, so
    // the cursor would never advance and the loop would never end.
    if (q.isEmpty()) return AnnotatedString(text)
    return buildAnnotatedString {
        var cursor = 0
        while (cursor < text.length) {
            // For "abcab" and query "AB", the match at 0 tints "ab" and moves the cursor to 2. The
            // match at 3 then appends "c" and tints "ab", and the cursor reaches 5, which ends the
            // loop.
            val index = text.indexOf(q, cursor, ignoreCase = true)
            if (index < 0) {
                append(text.substring(cursor))
                break
            }
            append(text.substring(cursor, index))
            withStyle(SpanStyle(color = color)) {
                // The span is cut from text rather than query, so the title keeps its own letter
                // case.
                append(text.substring(index, index + q.length))
            }
            // The cursor jumps past the whole match, so overlapping matches are skipped: "aaa"
            // with "aa" tints only the first two letters.
            cursor = index + q.length
        }
    }
}

@AppPreview
@Composable
private fun AppSearchResultRowPreview() {
    AppPreview {
        Column {
            AppSearchResultRow(
                title = "Тренировка Наруто 1 сезон",
                subtitle = "Аниме · Происхождение",
                meta = "NARUTO",
                query = "наруто",
                onClick = {},
                leading = {},
            )
            // This title shares no substring with its query, so it shows the plain, untinted path.
            AppSearchResultRow(
                title = "Poisk films",
                meta = "STREAMING",
                query = "пои",
                onClick = {},
                leading = {},
            )
        }
    }
}
