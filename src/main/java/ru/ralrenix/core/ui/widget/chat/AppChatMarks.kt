/*
 * Draws the chat feed's markers: a neutral date chip, an accent "new messages" divider, a floating
 * accent button that reports clicks to a callback, and a typing indicator. The date chip and the
 * divider share one private rounded label that differs only in its text color. Each marker takes
 * its caption from the caller and reads colors, spacing and type styles from AppTheme. The typing
 * indicator drives its dots from one looping float that sweeps once every 900 ms, unless the theme
 * asks for reduced motion.
 */
package ru.ralrenix.core.ui.widget.chat

import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp

import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppElevation
import ru.ralrenix.core.ui.foundation.theme.dimension.appShadow
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.chevronDown

// Якоря и индикаторы ленты чата: чип даты, линия «новые сообщения»,
// плавающая кнопка новых сообщений и индикатор набора.

/** Тусклость неактивной точки индикатора набора. */
private const val DIM_DOT = 0.4F

/** Размер точки индикатора набора. */
private val DOT_SIDE = 6.dp

/** Зазор между точками. */
private val DOT_GAP = 3.dp

/**
 * Sets both how many dots are drawn and the animation's end value, so each dot gets an equal share
 * of the 900 ms cycle (300 ms each for 3).
 */
private const val DOTS = 3

/** Толщина линии якоря «новые сообщения». */
private val LINE_WIDTH = 1.dp

/** Чип-разделитель с датой. */
@Composable
fun AppDateChip(text: String, modifier: Modifier = Modifier) {
    // Passes the neutral secondary text color; AppNewMessagesLine reuses the same chip with the
    // accent color instead.
    DateChip(text = text, color = AppTheme.colors.textSecondary, modifier = modifier)
}

@Composable
private fun DateChip(text: String, color: Color, modifier: Modifier = Modifier) {
    // Padding comes last, so the clipped background also covers the padded area around the text.
    // The minimum height keeps a single-line chip at 28 dp or taller.
    Text(
        text = text,
        modifier = modifier
            .defaultMinSize(minHeight = DATE_CHIP_HEIGHT)
            .clip(CircleShape)
            .background(AppTheme.colors.bgSubtle)
            .padding(horizontal = AppSpace.s3, vertical = AppSpace.s1),
        color = color,
        maxLines = 1,
        style = AppTheme.typography.labelSm,
    )
}

/** Минимальная высота чипа даты. */
private val DATE_CHIP_HEIGHT = 28.dp

/** Якорь «новые сообщения»: линия · чип · линия. Текст чипа акцентный,
 *  в отличие от нейтральной даты; подпись передаёт вызывающий. */
@Composable
fun AppNewMessagesLine(text: String, modifier: Modifier = Modifier) {
    val colors = AppTheme.colors
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(vertical = AppSpace.s2),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(AppSpace.s2),
    ) {
        // Both lines take weight 1f, so they split the width the chip leaves free equally, which
        // keeps the chip centered.
        Box(Modifier.weight(1f).height(LINE_WIDTH).background(colors.borderDefault))
        DateChip(text = text, color = colors.textAccent)
        Box(Modifier.weight(1f).height(LINE_WIDTH).background(colors.borderDefault))
    }
}

/** Плавающая кнопка «новые сообщения»: акцентная заливка, форма pill,
 *  тень appShadow(level3), иконка-шеврон и подпись. */
@Composable
fun AppNewMessagesPill(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    val colors = AppTheme.colors
    // The shadow is applied before the clip so the clip does not cut it off. The clip comes before
    // the background and clickable so the fill and the touch ripple follow the pill shape. The
    // padding comes after clickable so the padded edges are also clickable.
    Row(
        modifier = modifier
            .defaultMinSize(minHeight = PILL_HEIGHT)
            .appShadow(AppElevation.level3, CircleShape)
            .clip(CircleShape)
            .background(colors.accentDefault)
            .clickable(role = Role.Button, onClick = onClick)
            .padding(horizontal = AppSpace.s4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(AppSpace.s2),
    ) {
        // The description is null because the text next to the icon carries the meaning.
        Icon(
            imageVector = AppCoreIcons.chevronDown,
            contentDescription = null,
            modifier = Modifier.size(AppSize.iconSm),
            tint = colors.textOnAccent,
        )
        Text(text = text, color = colors.textOnAccent, maxLines = 1, style = AppTheme.typography.labelMd)
    }
}

/** Минимальная высота pill. */
private val PILL_HEIGHT = 40.dp

/** Индикатор набора: три точки + подпись. Точки подсвечиваются по очереди
 *  (цикл 900 мс); при reduceMotion анимации нет и все точки приглушены. */
@Composable
fun AppTypingIndicator(text: String, modifier: Modifier = Modifier) {
    val colors = AppTheme.colors
    val reduce = AppTheme.reduceMotion
    val transition = rememberInfiniteTransition(label = "typing")
    // The value runs from 0 to 3 and then jumps back to 0. With reduceMotion the target is 0 as
    // well, so phase stays at 0.
    val phase by transition.animateFloat(
        initialValue = 0f,
        targetValue = if (reduce) 0f else DOTS.toFloat(),
        animationSpec = infiniteRepeatable(
            animation = tween(durationMillis = 900),
            repeatMode = RepeatMode.Restart,
        ),
        label = "dot",
    )
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(AppSpace.s2),
    ) {
        Row(verticalAlignment = Alignment.Top, horizontalArrangement = Arrangement.spacedBy(DOT_GAP)) {
            for (i in 0 until DOTS) {
                // Truncating phase picks the lit dot. For example, at 450 ms phase is 1.5, so dot
                // 1 lights up. At the very end of a cycle phase may reach exactly 3, which matches
                // no dot, so for that frame all dots are dimmed. The !reduce check dims all dots
                // even though phase stays at 0.
                val active = !reduce && phase.toInt() == i
                // Alpha is set before the background, so the dimming also applies to the circle
                // drawn behind it.
                Box(
                    modifier = Modifier
                        .size(DOT_SIDE)
                        .alpha(if (active) 1f else DIM_DOT)
                        .background(colors.textSecondary, CircleShape),
                )
            }
        }
        Text(text = text, color = colors.textSecondary, maxLines = 1, style = AppTheme.typography.caption)
    }
}

// ─── Preview ─────────────────────────────────────────────────────────────────
@AppPreview
@Composable
private fun AppChatMarksPreview() {
    // Stacks all four markers with sample captions so they can be compared in one preview.
    AppPreview {
        Column(verticalArrangement = Arrangement.spacedBy(AppSpace.s3)) {
            AppDateChip(text = "Сегодня")
            AppNewMessagesLine(text = "Сегодня")
            AppNewMessagesPill(text = "К последнему", onClick = {})
            AppTypingIndicator(text = "Собеседник набирает…")
        }
    }
}
