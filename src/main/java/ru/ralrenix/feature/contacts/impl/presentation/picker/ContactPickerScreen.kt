/*
 * Renders a contact picker as a stateless Compose screen. It reads everything from a
 * ContactPickerState and reports each user action as a ContactPickerIntent through one onIntent
 * callback, so the caller owns the state and decides how to update it. The root column stacks a
 * title, a search field, an optional strip of selected chips, a weighted body and a footer. The
 * body shows one of three views: a spinner while loading, an empty message when there are no rows,
 * or otherwise a lazy list that hands each row to a group or person widget. The footer shows the
 * selection count and the cancel and confirm buttons.
 */
package ru.ralrenix.feature.contacts.impl.presentation.picker

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.rememberScrollState
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import org.jetbrains.compose.resources.stringResource
import ru.ralrenix.core.ui.foundation.appTopInsetsPadding
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.ThemedSystemBars
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSize
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.search
import ru.ralrenix.core.ui.resources.x
import ru.ralrenix.core.ui.widget.button.AppButton
import ru.ralrenix.core.ui.widget.button.AppButtonStyle
import ru.ralrenix.core.ui.widget.button.AppIconButton
import ru.ralrenix.core.ui.widget.chip.AppInputChip
import ru.ralrenix.core.ui.widget.field.AppTextField
import ru.ralrenix.feature.contacts.impl.presentation.ContactsTestTags
import ru.ralrenix.feature.contacts.impl.presentation.picker.widget.PickerGroupRow
import ru.ralrenix.feature.contacts.impl.presentation.picker.widget.PickerPersonRow
import ralrenix.feature.contacts.impl.generated.resources.Res
import ralrenix.feature.contacts.impl.generated.resources.contacts_picker_cancel
import ralrenix.feature.contacts.impl.generated.resources.contacts_picker_confirm
import ralrenix.feature.contacts.impl.generated.resources.contacts_picker_empty
import ralrenix.feature.contacts.impl.generated.resources.contacts_picker_selected
import ralrenix.feature.contacts.impl.generated.resources.contacts_picker_title
import ralrenix.feature.contacts.impl.generated.resources.contacts_search_clear
import ralrenix.feature.contacts.impl.generated.resources.contacts_search_hint

/**
 * With its defaults, a fake state and a no-op handler, it can be called with no arguments, and any
 * intents it sends then go nowhere.
 */
@AppPreview
@Composable
fun ContactPickerScreen(
    state: ContactPickerState = ContactPickerState.fake(),
    onIntent: (ContactPickerIntent) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    ThemedSystemBars()
    // Background comes before the inset and top paddings, so the canvas colour fills the area
    // behind the system bars while the content itself starts below them.
    Column(
        modifier =
            modifier
                .fillMaxSize()
                .background(AppTheme.colors.bgCanvas)
                .appTopInsetsPadding()
                .navigationBarsPadding()
                .padding(top = AppSpace.s3)
                .testTag("contact_picker_screen"),
        verticalArrangement = Arrangement.spacedBy(AppSpace.s3),
    ) {
        Text(
            text = stringResource(Res.string.contacts_picker_title),
            modifier = Modifier.padding(horizontal = AppSize.screenGutter),
            style = AppTheme.typography.titleMd,
            fontWeight = FontWeight.SemiBold,
            color = AppTheme.colors.textPrimary,
        )
        SearchField(
            query = state.query,
            onQueryChange = { onIntent(ContactPickerIntent.QueryChanged(it)) },
            onClear = { onIntent(ContactPickerIntent.QueryCleared) },
        )
        // The chip row is composed only when something is selected, so an empty selection adds no
        // extra spacedBy gap between the search field and the body.
        if (state.selected.isNotEmpty()) {
            Chips(state = state, onIntent = onIntent)
        }
        // Weight 1 gives the body all the height left after the fixed-height siblings, which keeps
        // the footer at the bottom and makes the lazy list scroll inside that space.
        Body(
            state = state,
            onIntent = onIntent,
            modifier = Modifier.weight(1f),
        )
        Footer(state = state, onIntent = onIntent)
    }
}

@Composable
private fun SearchField(
    query: String,
    onQueryChange: (String) -> Unit,
    onClear: () -> Unit,
) {
    AppTextField(
        value = query,
        onValueChange = onQueryChange,
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = AppSize.screenGutter),
        placeholder = stringResource(Res.string.contacts_search_hint),
        leadingIcon = AppCoreIcons.search,
        trailing =
            if (query.isEmpty()) {
                null
            } else {
                {
                    // Clearing sends QueryCleared rather than QueryChanged with empty text, so the
                    // handler can treat a clear differently from typing.
                    AppIconButton(
                        icon = AppCoreIcons.x,
                        contentDescription = stringResource(Res.string.contacts_search_clear),
                        onClick = onClear,
                    )
                }
            },
        maxLines = 1,
        fieldModifier = Modifier.testTag("contact_picker_search"),
    )
}

@Composable
private fun Chips(
    state: ContactPickerState,
    onIntent: (ContactPickerIntent) -> Unit,
) {
    // Scroll is applied before padding, so the gutter padding belongs to the scrolled content: the
    // first chip starts at the gutter but chips can scroll out to the screen edge.
    Row(
        modifier =
            Modifier
                .fillMaxWidth()
                .horizontalScroll(rememberScrollState())
                .padding(horizontal = AppSize.screenGutter),
        horizontalArrangement = Arrangement.spacedBy(AppSpace.s2),
    ) {
        // Chips follow the order of state.selected, and each one removes and tags itself by
        // contact id, so ids need to be unique for the test tags to be unique.
        state.selected.forEach { contact ->
            AppInputChip(
                text = contact.name,
                onRemove = { onIntent(ContactPickerIntent.ChipRemoved(contact.id)) },
                modifier = Modifier.testTag(ContactsTestTags.pickerChipTag(contact.id)),
            )
        }
    }
}

@Composable
private fun Body(
    state: ContactPickerState,
    onIntent: (ContactPickerIntent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Loading is checked first, so while isLoading is true the spinner shows even when rows is
    // empty; the empty message appears only after loading ends with no rows.
    when {
        state.isLoading ->
            Box(modifier = modifier.fillMaxWidth(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = AppTheme.colors.accentDefault)
            }
        state.rows.isEmpty() ->
            Box(
                modifier =
                    modifier
                        .fillMaxWidth()
                        .testTag("contact_picker_empty"),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = stringResource(Res.string.contacts_picker_empty),
                    style = AppTheme.typography.bodyMd,
                    color = AppTheme.colors.textSecondary,
                )
            }
        else ->
            LazyColumn(modifier = modifier.fillMaxWidth()) {
                // Keying by row.key keeps each item's identity stable when rows are added, removed
                // or filtered; LazyColumn requires these keys to be unique, so two rows with the
                // same key fail at runtime.
                items(items = state.rows, key = { row -> row.key }) { row ->
                    PickerRowItem(row = row, onIntent = onIntent)
                }
            }
    }
}

@Composable
private fun PickerRowItem(
    row: ContactPickerRow,
    onIntent: (ContactPickerIntent) -> Unit,
) {
    // A group row sends whether it is top level as the second GroupToggled argument: level 0 sends
    // true, and a nested group at level 1 sends false. What that flag changes is up to the intent
    // handler.
    when (row) {
        is ContactPickerRow.Group -> PickerGroupRow(
            row,
            onToggle = { onIntent(ContactPickerIntent.GroupToggled(row.id, row.level == 0)) },
            onCheck = { onIntent(ContactPickerIntent.GroupChecked(row.id)) },
        )
        is ContactPickerRow.Person -> PickerPersonRow(row, onCheck = { onIntent(ContactPickerIntent.ContactChecked(row.id)) })
    }
}

@Composable
private fun Footer(
    state: ContactPickerState,
    onIntent: (ContactPickerIntent) -> Unit,
) {
    Column(
        modifier =
            Modifier
                .fillMaxWidth()
                .padding(horizontal = AppSize.screenGutter)
                .padding(bottom = AppSpace.s4),
        verticalArrangement = Arrangement.spacedBy(AppSpace.s2),
    ) {
        // The selected count is passed as the format argument of the string resource, so with
        // three chips selected the string is filled with 3.
        Text(
            text = stringResource(Res.string.contacts_picker_selected, state.selected.size),
            style = AppTheme.typography.caption,
            color = AppTheme.colors.textSecondary,
        )
        Row(horizontalArrangement = Arrangement.spacedBy(AppSpace.s2)) {
            AppButton(
                text = stringResource(Res.string.contacts_picker_cancel),
                onClick = { onIntent(ContactPickerIntent.Cancelled) },
                modifier = Modifier.testTag("contact_picker_cancel"),
                style = AppButtonStyle.Secondary,
            )
            // Confirm stays disabled until state.canConfirm is true. Weight 1 makes it take all
            // the row width left after the cancel button's natural width.
            AppButton(
                text = stringResource(Res.string.contacts_picker_confirm),
                onClick = { onIntent(ContactPickerIntent.Confirmed) },
                enabled = state.canConfirm,
                modifier =
                    Modifier
                        .weight(1f)
                        .testTag("contact_picker_confirm"),
            )
        }
    }
}
