package ru.ralrenix.core.ui.widget.feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppRadius
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.widget.card.CardTokens

/**
 * Плейсхолдеры загрузки, залитые цветом `bgSubtle`.
 *
 * Row-сериал = `avatar@lg`/thumb + 2 скруглённые полосы, шириной ~60% и ~40%;
 * card-сериал = те же 2 полосы внутри карточки фиксированной высоты.
 * Без анимации — статика.
 *
 * Числа вынесены в именованные `private`-константы.
 */

/** Ширина тумбнейла (thumb-вариант row-сериала). */
private val THUMB_WIDTH = 64.dp

/** Высота тумбнейла (thumb-вариант row-сериала). */
private val THUMB_HEIGHT = 44.dp

/** Целевая ширина title-полосы относительно контейнера (верхняя строка). */
private const val TITLE_FRACTION = 0.6f

/** Целевая ширина second-полосы относительно контейнера (нижняя, короткая). */
private const val LINE_FRACTION = 0.4f

/** Толщина бордюра skeleton-карточки. */
private val CARD_BORDER = 1.dp

/**
 * Плейсхолдер строки `lr-row`. [thumb] = тумбнейл вместо аватара.
 */
@Composable
fun AppSkeletonRow(
    modifier: Modifier = Modifier,
    thumb: Boolean = false,
) {
    val ground = AppTheme.colors.bgSubtle

    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(AppSize.rowLg)
            .padding(horizontal = AppSpace.s4),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(AppSpace.s3),
    ) {
        if (thumb) {
            // The thumb uses a rounded rectangle and the avatar below uses a circle. Both take the
            // same bgSubtle fill as the bars.
            Box(
                modifier = Modifier
                    .size(width = THUMB_WIDTH, height = THUMB_HEIGHT)
                    .background(ground, RoundedCornerShape(AppRadius.sm)),
            )
        } else {
            Box(
                modifier = Modifier
                    .size(AppSize.avatarLg)
                    .background(ground, CircleShape),
            )
        }
        // weight(1f) gives the bars whatever width is left after the avatar or thumb and the s3
        // gap, so the 0.6/0.4 fractions apply to that rest. For example, 200dp left gives a 120dp
        // title bar and an 80dp second bar.
        Bars(
            modifier = Modifier.weight(1f),
        )
    }
}

/**
 * Плейсхолдер `lr-card`. Высота — [SkeletonCardTokens.height].
 */
@Composable
fun AppSkeletonCard(
    modifier: Modifier = Modifier,
) {
    // The order matters. Background and border are drawn on the full fixed-height box, and padding
    // comes last so only the bars are inset. Moving padding earlier would shrink the fill and the
    // border too.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .height(SkeletonCardTokens.height)
            .background(CardTokens.bg(AppTheme.colors), RoundedCornerShape(CardTokens.radius))
            .border(CARD_BORDER, AppTheme.colors.borderDefault, RoundedCornerShape(CardTokens.radius))
            .padding(CardTokens.padding),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Here the fractions are taken of the card width minus CardTokens.padding on both sides.
        // The Column's Arrangement.Top keeps the bars at the top instead of centring them.
        Bars(
            modifier = Modifier.fillMaxWidth(),
        )
    }
}

/**
 * Две скруглённые полосы-плейсхолдера: верхняя шириной [TITLE_FRACTION]
 * (высота `titleBar`), короткая под ней — [LINE_FRACTION] (высота `lineBar`),
 * зазор `gap`. Без вертикального центрирования — прижимается вызывающей
 * раскладкой (row выравнивает по центру, card — по верху).
 */
@Composable
private fun Bars(
    modifier: Modifier,
) {
    val ground = AppTheme.colors.bgSubtle
    val bar = RoundedCornerShape(SkeletonCardTokens.radius)
    // This Column has no height of its own. Vertical placement comes from the caller: the Row
    // centres it, the card pins it to the top.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.spacedBy(SkeletonCardTokens.gap),
    ) {
        Box(
            modifier = Modifier
                .fillMaxWidth(TITLE_FRACTION)
                .height(SkeletonCardTokens.titleBar)
                .background(ground, bar),
        )
        Box(
            modifier = Modifier
                .fillMaxWidth(LINE_FRACTION)
                .height(SkeletonCardTokens.lineBar)
                .background(ground, bar),
        )
    }
}

@AppPreview
@Composable
private fun AppSkeletonPreview() = AppPreview {
    Column(modifier = Modifier.padding(AppSpace.s4), verticalArrangement = Arrangement.spacedBy(AppSpace.s3)) {
        AppSkeletonRow()
        AppSkeletonRow(thumb = true)
        AppSkeletonCard()
    }
}
