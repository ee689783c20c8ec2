/*
 * Draws the app's button as a clickable row whose look is resolved from three inputs: style, size
 * and the enabled flag. AppButton reads the theme colours and passes them, with style and enabled,
 * to buttonLook, which returns container, content and optional border colours. height, padding and
 * textStyle each map the size to a token. Loading swaps the icon slot for a spinner and turns off
 * clicks, but the colours still follow enabled alone. The preview renders one button per style
 * plus the loading and disabled states.
 */
package ru.ralrenix.core.ui.widget.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.foundation.text.TextAutoSize
import androidx.compose.material.icons.outlined.Person
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.minimumInteractiveComponentSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.color.AppColors
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace

/**
 * The app's action button, styled by [AppButtonStyle] and sized by [AppButtonSize].
 * While [loading] it shows a spinner instead of the icon and does not react to clicks.
 */
@Composable
public fun AppButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    style: AppButtonStyle = AppButtonStyle.Primary,
    size: AppButtonSize = AppButtonSize.Lg,
    enabled: Boolean = true,
    loading: Boolean = false,
    icon: ImageVector? = null,
) {
    val colors = AppTheme.colors
    // loading is not passed here, so a loading button that is still enabled keeps its full enabled
    // colours.
    val look = buttonLook(style, enabled, colors)
    // The same shape feeds both clip and border, so the fill, the ripple and the outline share one
    // set of corners.
    val shape = RoundedCornerShape(ButtonTokens.radius)

    // Modifier order matters here. clip comes before background and clickable, so the fill and the
    // ripple stay inside the rounded corners. padding comes last, so it sits inside the clickable,
    // painted area. When border is null, an empty Modifier is chained in its place.
    Row(
        modifier = modifier
            .minimumInteractiveComponentSize()
            .defaultMinSize(minHeight = height(size))
            .clip(shape)
            .background(look.container)
            .then(look.border?.let { Modifier.border(it, shape) } ?: Modifier)
            .clickable(
                enabled = enabled && !loading,
                role = Role.Button,
                onClick = onClick,
            )
            .padding(padding(size)),
        horizontalArrangement = Arrangement.spacedBy(AppSpace.s2, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The spinner takes the place of any icon. spacedBy puts the s2 gap only between children
        // that are present, so a label with no icon has no leading gap.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(SPINNER_SIDE),
                strokeWidth = SPINNER_STROKE,
                color = look.content,
            )
        } else if (icon != null) {
            // The icon has no content description because the label next to it already names the
            // action.
            Icon(icon, contentDescription = null, modifier = Modifier.size(AppSize.iconMd), tint = look.content)
        }
        // Long labels shrink step by step down to labelSm before being ellipsized.
        val base = textStyle(size)
        // The colour is copied into the base style so the label follows the same content colour as
        // the icon or spinner. Auto-size runs from the size's label style down to labelSm in 0.5sp
        // steps.
        BasicText(
            text = text,
            style = base.copy(color = look.content),
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
            autoSize = TextAutoSize.StepBased(
                minFontSize = AppTheme.typography.labelSm.fontSize,
                maxFontSize = base.fontSize,
                stepSize = AUTO_SIZE_STEP,
            ),
        )
    }
}

/**
 * The filled styles (Primary, Secondary, Danger) use their own ButtonTokens pair when enabled, and
 * all fall back to bgSubtle with disabledFg when disabled. Outline and Ghost stay transparent and
 * change only their content colour. The when covers every enum value, so adding a style needs a
 * new branch here.
 */
private fun buttonLook(style: AppButtonStyle, enabled: Boolean, colors: AppColors): ButtonLook {
    val mutedContent = ButtonTokens.disabledFg(colors)
    return when (style) {
        AppButtonStyle.Primary -> if (enabled) {
            ButtonLook(ButtonTokens.primaryBg(colors), ButtonTokens.primaryFg(colors), null)
        } else {
            ButtonLook(colors.bgSubtle, mutedContent, null)
        }

        AppButtonStyle.Secondary -> if (enabled) {
            ButtonLook(ButtonTokens.secondaryBg(colors), ButtonTokens.secondaryFg(colors), null)
        } else {
            ButtonLook(colors.bgSubtle, mutedContent, null)
        }

        AppButtonStyle.Danger -> if (enabled) {
            ButtonLook(ButtonTokens.dangerBg(colors), ButtonTokens.dangerFg(colors), null)
        } else {
            ButtonLook(colors.bgSubtle, mutedContent, null)
        }

        // Outline keeps a 1dp border in both states; only its colour changes, from borderStrong to
        // borderDefault when disabled.
        AppButtonStyle.Outline -> ButtonLook(
            container = Color.Transparent,
            content = if (enabled) colors.textPrimary else mutedContent,
            border = BorderStroke(BORDER_WIDTH, if (enabled) colors.borderStrong else colors.borderDefault),
        )

        // Ghost has neither fill nor border, so only the accent text marks it as a button.
        AppButtonStyle.Ghost -> ButtonLook(
            container = Color.Transparent,
            content = if (enabled) colors.textAccent else mutedContent,
            border = null,
        )
    }
}

/**
 * This value is applied through defaultMinSize, so it is a lower bound and taller content can
 * still grow the button.
 */
private fun height(size: AppButtonSize): Dp = when (size) {
    AppButtonSize.Sm -> ButtonTokens.heightSm
    AppButtonSize.Md -> ButtonTokens.heightMd
    AppButtonSize.Lg -> ButtonTokens.heightLg
}

/**
 * Vertical padding is zero because the minimum height and CenterVertically already place the
 * content.
 */
private fun padding(size: AppButtonSize): PaddingValues = PaddingValues(
    horizontal = when (size) {
        AppButtonSize.Sm -> ButtonTokens.paddingSm
        AppButtonSize.Md -> ButtonTokens.paddingMd
        AppButtonSize.Lg -> ButtonTokens.paddingLg
    },
    vertical = 0.dp,
)

@Composable
private fun textStyle(size: AppButtonSize): TextStyle = when (size) {
    // Sm and Md share labelMd, so those two sizes differ only in height and horizontal padding.
    AppButtonSize.Sm, AppButtonSize.Md -> AppTheme.typography.labelMd
    AppButtonSize.Lg -> AppTheme.typography.labelLg
}

/**
 * The spinner is 18dp for every button size.
 */
private val SPINNER_SIDE = 18.dp
private val SPINNER_STROKE = 2.dp
private val BORDER_WIDTH = 1.dp

/** Font-size step used when shrinking a label that does not fit. */
private val AUTO_SIZE_STEP = 0.5.sp

@AppPreview
@Composable
private fun AppButtonPreview() {
    AppPreview {
        androidx.compose.foundation.layout.Column(
            verticalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(AppSpace.s3),
        ) {
            AppButton(text = "Начать сессию", onClick = {}, style = AppButtonStyle.Primary)
            AppButton(
                text = "Отмена",
                onClick = {},
                style = AppButtonStyle.Secondary,
                icon = androidx.compose.material.icons.Icons.Outlined.Person,
            )
            AppButton(text = "Удалить аккаунт", onClick = {}, style = AppButtonStyle.Danger)
            AppButton(text = "Добавить рецепт", onClick = {}, style = AppButtonStyle.Outline, size = AppButtonSize.Md)
            AppButton(text = "Показать ещё", onClick = {}, style = AppButtonStyle.Ghost, size = AppButtonSize.Sm)
            // enabled defaults to true here, so this shows a Primary-coloured button with a
            // spinner that ignores clicks.
            AppButton(text = "Сохранить", onClick = {}, loading = true)
            // A disabled Primary, drawn with bgSubtle and disabledFg.
            AppButton(text = "Недоступно", onClick = {}, enabled = false)
        }
    }
}
