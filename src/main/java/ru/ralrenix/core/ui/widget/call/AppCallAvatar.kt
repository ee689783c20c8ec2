package ru.ralrenix.core.ui.widget.call

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.requiredSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.unit.dp

import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.widget.avatar.AppAvatar
import ru.ralrenix.core.ui.widget.avatar.AppAvatarSize

/** Множитель диаметра гало на пике цикла. */
private const val HALO_RATIO = 1.5f

/** Непрозрачность статичного гало при reduce-motion. */
private const val STILL_HALO_ALPHA = 0.5f

/** Зазор между аватаром и кольцом «говорит». */
private val RING_GAP = 4.dp

/** Толщина кольца «говорит». */
private val RING_WIDTH = 3.dp

/**
 * Большой аватар экрана звонка с гало.
 *
 * Реюзает базовый [AppAvatar]. [speaking] — отдельное
 * состояние «кто говорит»: кольцо вокруг аватара.
 *
 * @param name имя контакта (фолбэк для фона/инициалов).
 * @param size размер аватара.
 * @param pulsing рисовать ли гало за аватаром; гасится
 *   при [AppTheme.reduceMotion] в статичный полупрозрачный круг.
 * @param speaking показать ли кольцо «говорит» вокруг аватара.
 * @param modifier модификатор корня.
 */
@Composable
fun AppCallAvatar(
    name: String,
    modifier: Modifier = Modifier,
    size: AppAvatarSize = AppAvatarSize.Xxxl,
    pulsing: Boolean = false,
    speaking: Boolean = false,
    contactId: Long? = null,
    pictureHash: String? = null,
) {
    val colors = AppTheme.colors
    Box(modifier = modifier.size(size.dp), contentAlignment = Alignment.Center) {
        if (pulsing) {
            val reduce = AppTheme.reduceMotion
            val transition = rememberInfiniteTransition(label = "pulse")
            // Under reduce-motion the target equals the start, so phase stays 0 and no visible
            // animation runs.
            val phase by transition.animateFloat(
                initialValue = 0f,
                targetValue = if (reduce) 0f else 1f,
                animationSpec =
                    infiniteRepeatable(
                        animation = tween(2000, easing = LinearEasing),
                        repeatMode = RepeatMode.Restart,
                    ),
                label = "phase",
            )
            // Гало растёт от размера аватара до HALO_RATIO; при reduce-motion стоит на максимуме.
            val scale = 1f + (if (reduce) 1f else phase) * (HALO_RATIO - 1f)

            // The halo is declared before the avatar so it is drawn beneath it.
            Box(
                modifier =
                    Modifier
                        .size(size.dp)
                        .graphicsLayer {
                            // Example: phase 0.5 gives scale 1.25 and alpha 0.5; at phase 1 the
                            // halo is 1.5× and fully transparent, then restarts at 1×.
                            scaleX = scale
                            scaleY = scale
                            // Гаснет по мере роста
                            alpha = if (reduce) STILL_HALO_ALPHA else 1f - phase
                        }.background(
                            // Гало — subtle-фон: чистый токен, без
                            // дробного альфа-коэффициента
                            color = colors.accentSubtle,
                            shape = CircleShape,
                        ),
            )
        }
        // requiredSize ignores the outer Box's size.dp constraint, so this box is RING_GAP larger
        // on each side and spills outside without shrinking the avatar. The border is drawn inside
        // that box, so a 3 dp ring leaves a 1 dp gap to the avatar (4 − 3).
        Box(
            modifier =
                Modifier
                    .requiredSize(size.dp + RING_GAP * 2)
                    .then(
                        if (speaking) {
                            Modifier.border(
                                width = RING_WIDTH,
                                color = AppTheme.callColors.tileBorderSpeaking,
                                shape = CircleShape,
                            )
                        } else {
                            // An empty Modifier leaves the chain unchanged when not speaking.
                            Modifier
                        },
                    ),
            contentAlignment = Alignment.Center,
        ) {
            AppAvatar(
                name = name,
                size = size,
                contactId = contactId,
                avatarHash = pictureHash,
            )
        }
    }
}

@AppPreview
@Composable
private fun AppCallAvatarPreview() {
    AppPreview {
        // Both flags are on so the preview shows the halo and the ring together.
        AppCallAvatar(name = "Preview", pulsing = true, speaking = true)
    }
}
