/*
 * Collects a name and a tag for a new private group in an alert dialog and hands both to onSubmit.
 * The tag follows a suggestion derived from the name until the user edits the tag field, after
 * which the typed tag is used instead. Results come back through group: its error is shown under
 * the fields and isBusy disables the create button. Both the dismiss request and the cancel button
 * call onDismiss.
 */
package ru.ralrenix.feature.contacts.impl.presentation.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.widget.field.AppTextField
import ru.ralrenix.feature.contacts.impl.presentation.PrivateGroupError
import ru.ralrenix.feature.contacts.impl.presentation.PrivateGroupUi
import ru.ralrenix.feature.contacts.impl.presentation.normalizeGroupTag
import ru.ralrenix.feature.contacts.impl.presentation.randomGroupTag
import ralrenix.feature.contacts.impl.generated.resources.Res
import ralrenix.feature.contacts.impl.generated.resources.contacts_group_cancel
import ralrenix.feature.contacts.impl.generated.resources.contacts_group_create
import ralrenix.feature.contacts.impl.generated.resources.contacts_group_dialog_title
import ralrenix.feature.contacts.impl.generated.resources.contacts_group_error_duplicate
import ralrenix.feature.contacts.impl.generated.resources.contacts_group_error_empty_name
import ralrenix.feature.contacts.impl.generated.resources.contacts_group_error_empty_tag
import ralrenix.feature.contacts.impl.generated.resources.contacts_group_error_failed
import ralrenix.feature.contacts.impl.generated.resources.contacts_group_error_not_allowed
import ralrenix.feature.contacts.impl.generated.resources.contacts_group_name_hint
import ralrenix.feature.contacts.impl.generated.resources.contacts_group_tag_help
import ralrenix.feature.contacts.impl.generated.resources.contacts_group_tag_hint

@Composable
fun PrivateGroupDialog(
    group: PrivateGroupUi,
    onDismiss: () -> Unit,
    onSubmit: (name: String, tag: String) -> Unit,
) {
    // Field values live only in this composition, so they start empty each time the dialog enters
    // composition.
    var name by remember { mutableStateOf("") }
    var tag by remember { mutableStateOf("") }
    // Stays true once the tag field is edited, so later name changes no longer overwrite the
    // user's tag, even if they cleared it.
    var tagEdited by remember { mutableStateOf(false) }
    // Tag suggested when the name is not blank but normalizes to nothing.
    val fallbackTag = remember { randomGroupTag() }

    // A blank name suggests an empty tag. A name that is not blank but normalizes to an empty
    // string suggests fallbackTag, which is remembered so it stays the same across keystrokes. Any
    // other name suggests its normalized form.
    val suggestedTag = normalizeGroupTag(name).ifEmpty { if (name.isBlank()) "" else fallbackTag }
    // Both the tag field and the submitted tag use this value, so what the user sees is what is
    // sent.
    val effectiveTag = if (tagEdited) tag else suggestedTag

    // The create button submits name and effectiveTag as they are and is disabled while
    // group.isBusy. Cancel stays enabled even while busy.
    AlertDialog(
        onDismissRequest = onDismiss,
        title = { Text(stringResource(Res.string.contacts_group_dialog_title)) },
        text = {
            Column(
                verticalArrangement = Arrangement.spacedBy(AppSpace.s2Half),
                horizontalAlignment = Alignment.Start,
            ) {
                AppTextField(
                    value = name,
                    onValueChange = { name = it },
                    modifier = Modifier.fillMaxWidth(),
                    label = stringResource(Res.string.contacts_group_name_hint),
                )
                // The first keystroke replaces the suggestion with the typed text. Because it
                // starts from effectiveTag, an edit continues from the suggested tag.
                AppTextField(
                    value = effectiveTag,
                    onValueChange = {
                        tagEdited = true
                        tag = it
                    },
                    modifier = Modifier.fillMaxWidth(),
                    label = stringResource(Res.string.contacts_group_tag_hint),
                )
                Text(
                    text = stringResource(Res.string.contacts_group_tag_help),
                    color = AppTheme.colors.textSecondary,
                    style = AppTheme.typography.caption,
                )
                // Copying the error to a local val allows the smart cast to non-null below. A null
                // error shows no message.
                val error = group.error
                if (error != null) {
                    Text(
                        text = stringResource(error.message()),
                        color = AppTheme.colors.textDanger,
                        style = AppTheme.typography.caption,
                    )
                }
            }
        },
        confirmButton = {
            TextButton(
                onClick = { onSubmit(name, effectiveTag) },
                enabled = !group.isBusy,
            ) { Text(stringResource(Res.string.contacts_group_create)) }
        },
        dismissButton = {
            TextButton(onClick = onDismiss, enabled = true) { Text(stringResource(Res.string.contacts_group_cancel)) }
        },
    )
}

/**
 * Maps each PrivateGroupError case to its message resource. The when has no else, so adding a case
 * without a mapping fails to compile.
 */
private fun PrivateGroupError.message(): StringResource = when (this) {
    PrivateGroupError.EmptyName -> Res.string.contacts_group_error_empty_name
    PrivateGroupError.EmptyTag -> Res.string.contacts_group_error_empty_tag
    PrivateGroupError.DuplicateTag -> Res.string.contacts_group_error_duplicate
    PrivateGroupError.NotAllowed -> Res.string.contacts_group_error_not_allowed
    PrivateGroupError.Failed -> Res.string.contacts_group_error_failed
}
