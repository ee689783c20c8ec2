/*
 * Draws the top bar of a call screen: a row with a minimize button, a title and optional subtitle
 * column, and a trailing slot for caller actions. All colors and sizes come from AppTheme and its
 * dimension tokens. The icon tint and the title share the call text color. The column takes
 * whatever width the button and actions leave over.
 */
package ru.ralrenix.core.ui.widget.call

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.chevronDown
import ru.ralrenix.core.ui.widget.button.AppIconButton

/**
 * Верхняя полоса звонка.
 *
 * Слоты: [minimizeModifier] / [titleModifier] / [subtitleModifier] — тонкая настройка
 * accessibility/тестов.
 * Раскладка: кнопка «Свернуть» (иконка-chevron), подпись (заголовок + [subtitle]), [actions].
 * Высота полосы не меньше `AppSize.appBar`.
 */
@Composable
fun AppCallHeader(
    title: String,
    onMinimize: () -> Unit,
    modifier: Modifier = Modifier,
    subtitle: String? = null,
    /** a11y label «Свернуть». null → декоративная кнопка без описания. */
    minimizeDescription: String? = null,
    /** Клик по подзаголовку. null → подзаголовок неинтерактивен. */
    onSubtitleClick: (() -> Unit)? = null,
    minimizeModifier: Modifier = Modifier,
    titleModifier: Modifier = Modifier,
    subtitleModifier: Modifier = Modifier,
    subtitleColor: Color = AppTheme.callColors.textSecondary,
    actions: @Composable RowScope.() -> Unit = {},
) {
    // The call palette is read once here. Its text color is used for both the chevron tint and the
    // title. The subtitle color comes from its own parameter instead.
    val call = AppTheme.callColors
    // defaultMinSize sets only a floor of AppSize.appBar, so the row can grow taller when the
    // title and subtitle need more room. The padding is horizontal only, so it never changes the
    // height.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .defaultMinSize(minHeight = AppSize.appBar)
            .padding(horizontal = AppSpace.s1),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        AppIconButton(
            icon = AppCoreIcons.chevronDown,
            contentDescription = minimizeDescription,
            onClick = onMinimize,
            modifier = minimizeModifier,
            tint = call.text,
        )
        // weight(1f) gives the column only the width left after the button and the actions are
        // measured. A long title is therefore cut with an ellipsis rather than pushing the actions
        // off screen.
        Column(
            modifier = Modifier
                .weight(1f)
                .padding(horizontal = AppSpace.s1),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The heading semantics are chained after the caller's titleModifier. Screen readers
            // can then jump to the title as a heading whatever the caller passes.
            Text(
                text = title,
                modifier = titleModifier.semantics { heading() },
                color = call.text,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = AppTheme.typography.titleSm,
            )
            // With no subtitle the column holds only the title, which the row then centers
            // vertically.
            if (subtitle != null) {
                // The click is added after subtitleModifier. When onSubtitleClick is null, the
                // empty Modifier adds no click handling or click semantics.
                Text(
                    text = subtitle,
                    modifier = subtitleModifier.then(
                        if (onSubtitleClick != null) Modifier.clickable(onClick = onSubtitleClick) else Modifier,
                    ),
                    color = subtitleColor,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = AppTheme.typography.caption,
                )
            }
        }
        // Actions run in RowScope after the weighted column, so they keep their own width at the
        // end of the row.
        actions()
    }
}

@AppPreview
@Composable
private fun AppCallHeaderPreview() {
    AppPreview {
    }
}
