/*
 * Renders the profile edit form from a ProfileState and sends each user edit or button press back
 * through onIntent as a ProfileIntent. Every field reads its value from state.draft and reports
 * changes as intents, so the form relies on the caller to apply those intents to the draft. The
 * photo picker is the exception: it calls onPickPhoto directly. Save enablement and its loading
 * display come straight from state.canSave and state.isSaving.
 */
package ru.ralrenix.feature.profile.impl.presentation.widget

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import org.jetbrains.compose.resources.stringResource
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.camera
import ru.ralrenix.core.ui.widget.avatar.AppAvatarSize
import ru.ralrenix.core.ui.widget.button.AppButton
import ru.ralrenix.core.ui.widget.button.AppButtonSize
import ru.ralrenix.core.ui.widget.button.AppButtonStyle
import ru.ralrenix.core.ui.widget.field.AppTextField
import ru.ralrenix.feature.profile.impl.presentation.ProfileAvatar
import ru.ralrenix.feature.profile.impl.presentation.ProfileIntent
import ru.ralrenix.feature.profile.impl.presentation.ProfileState
import ru.ralrenix.feature.profile.impl.presentation.text
import ralrenix.feature.profile.impl.generated.resources.Res
import ralrenix.feature.profile.impl.generated.resources.profile_cancel
import ralrenix.feature.profile.impl.generated.resources.profile_error_email
import ralrenix.feature.profile.impl.generated.resources.profile_error_phone
import ralrenix.feature.profile.impl.generated.resources.profile_field_bio
import ralrenix.feature.profile.impl.generated.resources.profile_field_email
import ralrenix.feature.profile.impl.generated.resources.profile_field_name
import ralrenix.feature.profile.impl.generated.resources.profile_field_phone
import ralrenix.feature.profile.impl.generated.resources.profile_field_position
import ralrenix.feature.profile.impl.generated.resources.profile_photo
import ralrenix.feature.profile.impl.generated.resources.profile_placeholder_bio
import ralrenix.feature.profile.impl.generated.resources.profile_placeholder_email
import ralrenix.feature.profile.impl.generated.resources.profile_placeholder_phone
import ralrenix.feature.profile.impl.generated.resources.profile_save

/** Line count of the bio input. */
private const val BIO_LINES = 4

/** Editable profile form: avatar header with optional photo picker, input fields and cancel/save buttons. */
@Composable
public fun ProfileEditCard(
    state: ProfileState,
    canPickPhoto: Boolean,
    onPickPhoto: () -> Unit,
    onIntent: (ProfileIntent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Read once per composition. All five fields and the phone and email invalid flags come from
    // this snapshot, while the name error, save enablement and loading come from state itself.
    val draft = state.draft
    // The outer column pads start, end and bottom but not top, so the avatar header begins at the
    // top edge of this column. The caller's modifier is applied before the full width and padding.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .padding(start = AppSpace.s4, end = AppSpace.s4, bottom = AppSpace.s2),
    ) {
        // Header: avatar and, when allowed, the photo picker button
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ProfileAvatar(state = state, size = AppAvatarSize.Xxl)
            // When canPickPhoto is false, both the spacer and the button are skipped and the
            // header holds only the avatar. The click goes to onPickPhoto rather than through
            // onIntent.
            if (canPickPhoto) {
                Spacer(Modifier.height(AppSpace.sHalf))
                AppButton(
                    text = stringResource(Res.string.profile_photo),
                    onClick = onPickPhoto,
                    style = AppButtonStyle.Ghost,
                    size = AppButtonSize.Sm,
                    icon = AppCoreIcons.camera,
                    modifier = Modifier.testTag("profile_pick_photo"),
                )
            }
        }

        // Separates the header from the fields. The fields themselves are spaced by the inner
        // column's arrangement, not by spacers.
        Spacer(Modifier.height(AppSpace.s1Half))

        // spacedBy puts AppSpace.s4 only between children, so no gap is added above the name field
        // or below the button row.
        Column(verticalArrangement = Arrangement.spacedBy(AppSpace.s4)) {
            // remember keyed on onIntent keeps the same lambda across recompositions and builds a
            // new one only when the caller passes a different onIntent; the other fields and
            // buttons follow the same pattern. Whatever state.error holds is shown under this
            // field, tagged profile_error.
            AppTextField(
                value = draft.name,
                onValueChange = remember(onIntent) { { onIntent(ProfileIntent.NameChanged(it)) } },
                label = stringResource(Res.string.profile_field_name),
                error = state.error?.text(),
                modifier = Modifier.testTag("profile_field_name"),
                noteModifier = Modifier.testTag("profile_error"),
            )

            // Position has no placeholder, error or keyboard options, so it uses AppTextField's
            // defaults for all of them.
            AppTextField(
                value = draft.position,
                onValueChange = remember(onIntent) { { onIntent(ProfileIntent.PositionChanged(it)) } },
                label = stringResource(Res.string.profile_field_position),
                modifier = Modifier.testTag("profile_field_position"),
            )

            // The error text appears only while draft.phoneInvalid is true, and passing null
            // clears it. No validation happens here; the flag is only read from the draft.
            AppTextField(
                value = draft.phone,
                onValueChange = remember(onIntent) { { onIntent(ProfileIntent.PhoneChanged(it)) } },
                label = stringResource(Res.string.profile_field_phone),
                placeholder = stringResource(Res.string.profile_placeholder_phone),
                error = if (draft.phoneInvalid) stringResource(Res.string.profile_error_phone) else null,
                keyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Phone),
                modifier = Modifier.testTag("profile_field_phone"),
            )

            // Capitalization and autocorrect are turned off so the keyboard does not alter the
            // address as it is typed. As with phone, the error depends only on draft.emailInvalid.
            AppTextField(
                value = draft.email,
                onValueChange = remember(onIntent) { { onIntent(ProfileIntent.EmailChanged(it)) } },
                label = stringResource(Res.string.profile_field_email),
                placeholder = stringResource(Res.string.profile_placeholder_email),
                error = if (draft.emailInvalid) stringResource(Res.string.profile_error_email) else null,
                keyboardOptions = KeyboardOptions(
                    capitalization = KeyboardCapitalization.None,
                    autoCorrectEnabled = false,
                    keyboardType = KeyboardType.Email,
                ),
                modifier = Modifier.testTag("profile_field_email"),
            )

            // minLines set to BIO_LINES (4) gives the field its starting height. No maxLines is
            // passed here.
            AppTextField(
                value = draft.bio,
                onValueChange = remember(onIntent) { { onIntent(ProfileIntent.BioChanged(it)) } },
                label = stringResource(Res.string.profile_field_bio),
                placeholder = stringResource(Res.string.profile_placeholder_bio),
                minLines = BIO_LINES,
                modifier = Modifier.testTag("profile_field_bio"),
            )

            // The row gets AppSpace.s1 of top padding on top of the S4 spacing from the column, so
            // the buttons sit further from the last field.
            Row(
                horizontalArrangement = Arrangement.spacedBy(AppSpace.s2),
                verticalAlignment = Alignment.Top,
                modifier = Modifier.padding(top = AppSpace.s1),
            ) {
                // Both buttons take weight 1f, so they split the row width equally after the s2
                // gap. Cancel only emits CancelEdit; resetting the draft is left to whatever
                // handles that intent.
                AppButton(
                    text = stringResource(Res.string.profile_cancel),
                    onClick = remember(onIntent) { { onIntent(ProfileIntent.CancelEdit) } },
                    style = AppButtonStyle.Secondary,
                    size = AppButtonSize.Lg,
                    modifier = Modifier.weight(1f).testTag("profile_cancel_edit"),
                )
                // Save is disabled when state.canSave is false and shows loading while
                // state.isSaving is true. This view does not check the phone or email flags
                // itself, so whether invalid fields block saving depends on how canSave is
                // derived.
                AppButton(
                    text = stringResource(Res.string.profile_save),
                    onClick = remember(onIntent) { { onIntent(ProfileIntent.SaveClicked) } },
                    size = AppButtonSize.Lg,
                    enabled = state.canSave,
                    loading = state.isSaving,
                    modifier = Modifier.weight(1f).testTag("profile_save"),
                )
            }
        }
    }
}
