/*
 * Compose building blocks for chat message bubbles. AppBubble draws the shaped, tinted container,
 * runs the caller's content lambda inside a column, and then appends a time and delivery-status
 * footer. AppBubbleText, AppQuote and AppBubbleFile are content pieces meant to go inside that
 * lambda, and all colours come from AppTheme. The preview stacks incoming and outgoing bubbles
 * that mix quotes, text and a file.
 */
package ru.ralrenix.core.ui.widget.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppRadius
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.check
import ru.ralrenix.core.ui.resources.checkCheck
import ru.ralrenix.core.ui.resources.clock
import ru.ralrenix.core.ui.resources.file

/**
 * Width of the accent stripe on the leading edge of a quote. It is shared with AppQuote below.
 */
private val QUOTE_BAR = 2.dp

@Composable
fun AppBubble(
    own: Boolean,
    time: String,
    modifier: Modifier = Modifier,
    tail: Boolean = false,
    ticks: AppTicks? = null,
    surfaceModifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    val c = AppTheme.colors
    val big = ChatBubbleTokens.radius
    // Угол со стороны отправителя сужается, когда у пузыря есть «хвостик»
    val small = if (tail) ChatBubbleTokens.radiusTail else big
    // RoundedCornerShape takes topStart, topEnd, bottomEnd, bottomStart in that order, so own
    // bubbles narrow the bottom-end corner and others the bottom-start. Without a tail, small
    // equals big and all four corners match.
    val shape =
        if (own) {
            RoundedCornerShape(big, big, small, big)
        } else {
            RoundedCornerShape(big, big, big, small)
        }
    val meta = if (own) c.chatMetaOwn else c.chatMetaOther
    // Order matters here. widthIn caps the width first, then IntrinsicSize.Max sizes the bubble to
    // its widest child, so short messages give narrow bubbles but never wider than MAX_WIDTH. clip
    // comes before background so the fill follows the shape. surfaceModifier sits after background
    // and before padding, so it acts on the clipped surface including its padding.
    Column(
        modifier =
            modifier
                .widthIn(max = ChatBubbleTokens.MAX_WIDTH)
                .width(IntrinsicSize.Max)
                .clip(shape)
                .background(if (own) c.chatBubbleOwn else c.chatBubbleOther)
                .then(surfaceModifier)
                .padding(horizontal = ChatBubbleTokens.paddingX, vertical = ChatBubbleTokens.paddingY),
        verticalArrangement = Arrangement.spacedBy(AppSpace.s1),
    ) {
        content()
        // The footer is always placed after the caller's content and pushed to the end edge, even
        // when the content is narrower.
        Row(
            modifier = Modifier.align(Alignment.End),
            horizontalArrangement = Arrangement.spacedBy(AppSpace.s1),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = time,
                color = meta,
                style = AppTheme.typography.caption,
                maxLines = 1,
            )
            // A null ticks value shows only the time, with no status glyph.
            if (ticks != null) {
                Icon(
                    imageVector = icon(ticks),
                    contentDescription = null,
                    modifier = Modifier.size(AppSize.iconXs),
                    tint = meta,
                )
            }
        }
    }
}

/** Глиф статуса доставки: в очереди — часы, отправлено — галочка, прочитано — две. */
internal fun icon(ticks: AppTicks): ImageVector = when (ticks) {
    // The when has no else branch, so every AppTicks value must be listed here for the expression
    // to compile.
    AppTicks.Queued -> AppCoreIcons.clock
    AppTicks.Sent -> AppCoreIcons.check
    AppTicks.Read -> AppCoreIcons.checkCheck
}

@Composable
fun AppBubbleText(
    text: String,
    modifier: Modifier = Modifier,
) {
    val accent = AppTheme.colors.textAccent
    // Keyed on both text and accent, so link detection and span building run again only when the
    // message or the theme accent changes.
    val annotated =
        remember(text, accent) {
            val links = findMessageLinks(text)
            buildAnnotatedString {
                append(text)
                // Each link range is inclusive, while addLink takes an exclusive end, hence the
                // +1. For example, a URL at 4..10 is styled from 4 up to 11. The plain text is
                // appended once, and the links only add clickable, underlined spans over it.
                links.forEach { link ->
                    addLink(
                        LinkAnnotation.Url(
                            link.url,
                            TextLinkStyles(
                                style = SpanStyle(color = accent, textDecoration = TextDecoration.Underline),
                            ),
                        ),
                        link.range.first,
                        link.range.last + 1,
                    )
                }
            }
        }
    Text(
        text = annotated,
        modifier = modifier,
        color = AppTheme.colors.chatOnBubble,
        style = AppTheme.typography.bodyLg,
    )
}

/** Мини-плашка-цитата внутри пузыря. Стэк: верх — `authorModifier` + автор; низ — `textModifier` + текст */
@Composable
fun AppQuote(
    author: String,
    text: String,
    modifier: Modifier = Modifier,
    ground: Color = AppTheme.colors.bgSubtle,
    authorModifier: Modifier = Modifier,
    textModifier: Modifier = Modifier,
) {
    val c = AppTheme.colors
    // height(IntrinsicSize.Min) gives the row a bounded height equal to the text column. This lets
    // the bar's fillMaxHeight stretch exactly as tall as the author and text lines.
    Row(
        modifier =
            modifier
                .fillMaxWidth()
                .height(IntrinsicSize.Min)
                .clip(RoundedCornerShape(AppRadius.xs))
                .background(ground),
    ) {
        // The stripe uses the theme accent, not the ground colour, so it stays visible on any
        // background passed in.
        Box(modifier = Modifier.width(QUOTE_BAR).fillMaxHeight().background(c.accentDefault))
        Column(modifier = Modifier.padding(horizontal = AppSpace.s2, vertical = AppSpace.s1)) {
            // A blank author or text line is dropped entirely rather than left as empty space. If
            // both are blank, only the stripe and the padded empty column remain.
            if (author.isNotBlank()) {
                Text(
                    text = author,
                    modifier = authorModifier,
                    color = c.textAccent,
                    style = AppTheme.typography.labelSm,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
            if (text.isNotBlank()) {
                Text(
                    text = text,
                    modifier = textModifier,
                    color = c.textSecondary,
                    style = AppTheme.typography.bodySm,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                )
            }
        }
    }
}

@Composable
fun AppBubbleFile(
    name: String,
    size: String,
    modifier: Modifier = Modifier,
) {
    val c = AppTheme.colors
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(AppSpace.s3),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Fixed-size circular badge with the file glyph centred on the accent colour.
        Box(
            modifier =
                Modifier
                    .size(AppSize.avatarMd)
                    .background(c.accentDefault, CircleShape),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = AppCoreIcons.file,
                contentDescription = null,
                tint = c.textOnAccent,
                modifier = Modifier.size(AppSize.iconMd),
            )
        }
        // weight with fill = false lets the column shrink when space runs out, so a long name
        // ellipsizes instead of pushing the row wider. The column is still not forced to take the
        // leftover width.
        Column(Modifier.weight(1f, fill = false)) {
            Text(
                text = name,
                color = c.chatOnBubble,
                style = AppTheme.typography.labelMd,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The size string is shown exactly as passed, such as "1.2 МБ · PDF"; no formatting
            // happens here.
            Text(
                text = size,
                color = c.textSecondary,
                style = AppTheme.typography.caption,
                maxLines = 1,
            )
        }
    }
}

@Composable
@AppPreview
private fun AppBubblePreview() {
    // Samples cover an incoming bubble without ticks, an outgoing one with a quote, and an
    // outgoing one with a file attachment.
    AppPreview {
        Column(
            modifier = Modifier.fillMaxWidth().padding(AppSpace.s4),
            verticalArrangement = Arrangement.spacedBy(AppSpace.s3),
        ) {
            AppBubble(own = false, time = "10:42") {
                AppQuote(
                    author = "Катя",
                    text = "Ждём всех ровно в восемь, взял 21 кейс",
                )
                AppBubbleText("Отлично, буду к восьми. Захвачу пиццу")
            }
            AppBubble(own = true, time = "10:42", ticks = AppTicks.Sent) {
                AppQuote(
                    author = "Максим",
                    text = "Подгоняйте еду, через час разворачиваемся",
                )
                AppBubbleText("Уже еду, буду через 20 минут")
            }
            AppBubble(own = true, time = "10:42", ticks = AppTicks.Sent) {
                AppBubbleFile(
                    name = "itog-smeny-218.pdf",
                    size = "1.2 МБ · PDF",
                )
                AppBubbleText("Итоги смены во вложении")
            }
        }
    }
}
