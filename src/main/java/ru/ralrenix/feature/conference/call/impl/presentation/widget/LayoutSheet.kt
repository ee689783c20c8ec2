/*
 * Renders a sheet for picking the call layout, with one row per CallLayout entry in declaration
 * order and a caption note under them. A row counts as selected when its entry equals `selected`,
 * so exactly one row is marked. Tapping a row hands the chosen layout to onPick through the
 * sheet's commit callback. Dismissing the sheet calls onClose. Each row's icon comes from the
 * private mapper below, and its title and hint come from the imported extensions.
 */
package ru.ralrenix.feature.conference.call.impl.presentation.widget

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag

import org.jetbrains.compose.resources.stringResource

import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.headphones
import ru.ralrenix.core.ui.resources.layoutGrid
import ru.ralrenix.core.ui.resources.presentation
import ru.ralrenix.core.ui.widget.sheet.AppSheet
import ru.ralrenix.core.ui.widget.sheet.AppSheetRow
import ru.ralrenix.feature.conference.call.impl.domain.model.CallLayout
import ru.ralrenix.feature.conference.call.impl.presentation.ConferenceCallTestTags
import ru.ralrenix.feature.conference.call.impl.presentation.hint
import ru.ralrenix.feature.conference.call.impl.presentation.title

import ralrenix.feature.conference.call.impl.generated.resources.Res
import ralrenix.feature.conference.call.impl.generated.resources.call_layout_presentation_note
import ralrenix.feature.conference.call.impl.generated.resources.call_layout_title

/**
 * Шторка выбора раскладки звонка: по строке на каждый [CallLayout], текущая раскладка отмечена
 * выбранной, снизу пояснение про показ экрана.
 */
@Composable
fun LayoutSheet(
    selected: CallLayout,
    onPick: (CallLayout) -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // onPick is never called directly: the row's click runs it inside the block passed to the
    // `commit` that AppSheet supplies. remember is keyed on commit, onPick and layout, so each row
    // keeps the same click lambda across recompositions until one of those changes.
    AppSheet(
        onDismissRequest = onClose,
        modifier = modifier.testTag("conference_call_layout_sheet"),
        title = stringResource(Res.string.call_layout_title),
    ) { commit ->
        CallLayout.entries.forEach { layout ->
            AppSheetRow(
                label = layout.title(),
                onClick = remember(commit, onPick, layout) { { commit { onPick(layout) } } },
                modifier = Modifier.testTag(ConferenceCallTestTags.layoutOption(layout)),
                icon = layout.icon(),
                hint = layout.hint(),
                selected = layout == selected,
            )
        }
        // The note is placed after the rows, inset by s4 at the sides and s3 at the top.
        Text(
            text = stringResource(Res.string.call_layout_presentation_note),
            modifier =
                Modifier.padding(
                    start = AppSpace.s4,
                    end = AppSpace.s4,
                    top = AppSpace.s3,
                ),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.caption,
        )
    }
}

/**
 * The when has no else branch, so adding a CallLayout entry fails to compile here until that entry
 * is given an icon.
 */
private fun CallLayout.icon(): ImageVector =
    when (this) {
        CallLayout.GALLERY -> AppCoreIcons.layoutGrid
        CallLayout.SPEAKER -> AppCoreIcons.presentation
        CallLayout.AUDIO_ONLY -> AppCoreIcons.headphones
    }
