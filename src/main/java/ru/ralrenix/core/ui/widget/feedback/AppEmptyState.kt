package ru.ralrenix.core.ui.widget.feedback

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.AddCircleOutline
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.LineBreak
import androidx.compose.ui.text.style.TextAlign

import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.widget.button.AppButton
import ru.ralrenix.core.ui.widget.button.AppButtonSize
import ru.ralrenix.core.ui.widget.button.AppButtonStyle

/**
 * Унифицированное пустое состояние:
 * центрированная иконка в круге ([AppSize.avatarXl], `bgSubtle`/`dangerSubtle`),
 * заголовок [AppTheme.typography.titleMd], описание [AppTheme.typography.bodyMd],
 * опциональный CTA ([AppButton]). При [error] иконка переводится в
 * `dangerSubtle`/`textDanger`, а кнопка — в `AppButtonStyle.Secondary`.
 *
 * Иконка — декоративная (приоритет заголовку для скринридера),
 * заголовок — [AppTheme.typography.titleMd] + lineBreak.Heading.
 *
 * @param title краткий заголовок состояния.
 * @param description необязательное пояснение под заголовком.
 * @param icon опциональная иконка над заголовком; при null блок иконки не рендерится.
 * @param action подпись CTA-кнопки; null → кнопка скрыта.
 * @param onAction обработчик CTA; кнопка показывается только если и [action], и он не null.
 * @param actionModifier модификатор CTA-кнопки.
 * @param error true для состояния ошибки — иконка переходит на danger-токены,
 *   кнопка — на стиль Secondary.
 */
@Composable
fun AppEmptyState(
    title: String,
    modifier: Modifier = Modifier,
    description: String? = null,
    icon: ImageVector? = null,
    action: String? = null,
    onAction: (() -> Unit)? = null,
    actionModifier: Modifier = Modifier,
    error: Boolean = false,
) {
    val colors = AppTheme.colors
    // fillMaxWidth comes before padding, so the padding is inside the full width and the content
    // is centred within it.
    Column(
        modifier =
            modifier
                .fillMaxWidth()
                .padding(horizontal = AppSpace.s6, vertical = AppSpace.s8),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        if (icon != null) {
            // The clip comes before the background, so the fill is drawn as a circle; swapping
            // them gives a square fill.
            Box(
                modifier =
                    Modifier
                        .size(AppSize.avatarXl)
                        .clip(CircleShape)
                        .background(
                            if (error) colors.dangerSubtle else colors.bgSubtle,
                        ),
                contentAlignment = Alignment.Center,
            ) {
                @Suppress("AppTextNotUsedHere")
                Icon(
                    imageVector = icon,
                    // Иконка декоративная, заголовок её контекст;
                    // null чтобы не дублировать title в TalkBack.
                    contentDescription = null,
                    modifier = Modifier.size(AppSize.iconXl),
                    tint = if (error) colors.textDanger else colors.iconSecondary,
                )
            }
            // The spacer sits inside the icon branch, so without an icon the title starts at the
            // top padding with no extra gap.
            Spacer(modifier = Modifier.height(EmptyStateTokens.gapIcon))
        }
        @Suppress("AppTextNotUsedHere")
        Text(
            text = title,
            color = colors.textPrimary,
            style =
                AppTheme.typography.titleMd.copy(
                    lineBreak = LineBreak.Heading,
                ),
            textAlign = TextAlign.Center,
        )
        if (description != null) {
            // Each gap belongs to the element below it, so a missing description or button leaves
            // no trailing space.
            Spacer(modifier = Modifier.height(EmptyStateTokens.gapTitle))
            @Suppress("AppTextNotUsedHere")
            Text(
                text = description,
                color = colors.textSecondary,
                style = AppTheme.typography.bodyMd,
                textAlign = TextAlign.Center,
            )
        }
        // The button and its spacer appear only when both the label and the handler are non-null;
        // a label without a handler shows nothing and leaves no gap.
        if (action != null && onAction != null) {
            Spacer(modifier = Modifier.height(EmptyStateTokens.gapAction))
            AppButton(
                text = action,
                onClick = onAction,
                modifier = actionModifier,
                style =
                    if (error) {
                        // In the error state the button uses the Secondary style; otherwise it
                        // uses Primary. The size stays Md in both cases.
                        AppButtonStyle.Secondary
                    } else {
                        AppButtonStyle.Primary
                    },
                size = AppButtonSize.Md,
            )
        }
    }
}

@AppPreview
@Composable
private fun AppEmptyStatePreview() {
    AppPreview {
        // The preview sets every optional part, so all three gaps and the button are drawn.
        AppEmptyState(
            title = "Здесь пока пусто",
            description = "Добавьте первую запись, чтобы она появилась здесь.",
            icon = Icons.Outlined.AddCircleOutline,
            action = "Добавить",
            onAction = {},
        )
    }
}
