package ru.ralrenix.core.ui.widget.bar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.ArrowLeft
import ru.ralrenix.core.ui.resources.Delete
import ru.ralrenix.core.ui.widget.button.AppIconButton
import ru.ralrenix.core.ui.widget.text.AppOneLineText

/**
 * Верхняя панель экрана.
 *
 *     Шапка экрана — это строка: слева опционально кнопка «назад», затем заголовок,
 *     справа набор действий. Если кнопка «назад» есть, заголовок садится рядом с ней —
 *     шапка вложенного экрана. Если нет — заголовок уходит к левому краю с отступом
 *     [AppSpace.s4] — шапка корневого экрана.
 *     onBack = null → без кнопки «назад». subtitle — мелкая строка под заголовком.
 *
 * @param title основной заголовок шапки. Стиль titleMd при наличии кнопки «назад» и titleLg —
 *     на корневых экранах.
 * @param modifier модификатор корневого контейнера.
 * @param subtitle необязательная строка под заголовком.
 * @param onBack действие кнопки «Назад». Передайте, когда экран вложен в навигацию; null
 *     убирает кнопку «Назад» — шапка корневого экрана.
 * @param backDescription текст содержимого для доступности для кнопки «Назад».
 * @param backModifier модификатор для [AppIconButton] стрелки «Назад».
 * @param backIcon векторный глиф кнопки «назад»; по умолчанию [AppCoreIcons.ArrowLeft].
 * @param leading необязательное дополнительное содержимое между кнопкой «назад» и заголовком;
 *     показывается только вместе с кнопкой «назад».
 * @param subtitleColor цвет подзаголовка и его иконки.
 * @param subtitleIcon ведущий глиф, выровненный с текстом подзаголовка, или null, чтобы пропустить.
 * @param actions слот завершения: кнопки действий, выровненные по концу строки.
 */
@Composable
public fun AppTopBar(
    title: String,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    onBack: (() -> Unit)? = null,
    backDescription: String? = null,
    backModifier: Modifier = Modifier,
    backIcon: ImageVector = AppCoreIcons.ArrowLeft,
    leading: (@Composable () -> Unit)? = null,
    subtitleColor: Color = AppTheme.colors.textSecondary,
    subtitleIcon: ImageVector? = null,
    actions: @Composable RowScope.() -> Unit = {},
) {
    val colors = AppTheme.colors
    val typography = AppTheme.typography

    // The bar is at least appBar high and grows taller when the title plus subtitle and the s2
    // vertical padding need more room.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = AppSize.appBar)
            .background(colors.bgCanvas)
            .padding(end = AppSpace.s1),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        if (onBack != null) {
            // The s1 gap here matches the s1 end padding, so the back button and the last action
            // sit the same distance from their edges.
            Spacer(Modifier.width(AppSpace.s1))
            AppIconButton(
                icon = backIcon,
                contentDescription = backDescription,
                onClick = onBack,
                modifier = backModifier,
            )
            Spacer(Modifier.width(BACK_TITLE_GAP))
            // The leading content is shown only together with the back button. When onBack is null
            // it is ignored, even if it was passed.
            if (leading != null) {
                leading()
                Spacer(Modifier.width(AppSpace.s3))
            }
        } else {
            // Root screen: this inset takes the place of the back button, so the title starts at
            // s4 from the edge.
            Spacer(Modifier.width(AppSpace.s4))
        }

        // The weighted column is measured after the back button, leading content and actions, so
        // it gets only the width left over. A long title or subtitle is shortened instead of
        // pushing the actions off the bar.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(vertical = AppSpace.s2),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // Стиль заголовка зависит от наличия кнопки «назад».
            val headlineStyle =
                if (onBack != null) typography.titleMd
                else typography.titleLg
            AppOneLineText(text = title, style = headlineStyle, color = colors.textPrimary, heading = true)
            // Only null hides the subtitle row. An empty string still adds a caption line, and the
            // icon too if one is set, which makes the bar taller.
            if (subtitle != null) {
                Row(
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(AppSpace.s1),
                ) {
                    if (subtitleIcon != null) {
                        // The icon has no description because it only decorates the subtitle text
                        // next to it.
                        Icon(
                            imageVector = subtitleIcon,
                            contentDescription = null,
                            modifier = Modifier.size(AppSize.iconXs),
                            tint = subtitleColor,
                        )
                    }
                    Text(
                        text = subtitle,
                        style = typography.caption,
                        color = subtitleColor,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                        softWrap = false,
                    )
                }
            }
        }

        // This row has no weight, so the actions always get their full width. If there are no
        // actions it takes no width, and the title column reaches the end padding.
        Row(
            horizontalArrangement = Arrangement.spacedBy(AppSpace.s1, Alignment.End),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            actions()
        }
    }
}

/** Зазор между кнопкой «Назад» и заголовком. */
private val BACK_TITLE_GAP = 4.dp

@AppPreview
@Composable
private fun AppTopBarPreview() = AppPreview {
    AppTopBar(
        title = "Встреча с коллективом",
        subtitle = "16:00",
        onBack = {},
        actions = {
            AppIconButton(
                icon = AppCoreIcons.Delete,
                contentDescription = null,
                tint = AppTheme.colors.textDanger,
                onClick = {},
            )
        },
    )
}
