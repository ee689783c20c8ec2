/*
 * Renders the create-meeting flow as a stateless Compose screen that draws from
 * ConferenceCreateState and turns every user action into a ConferenceCreateIntent passed to
 * onIntent. The top-level composable chooses between the invite card and the form based only on
 * whether the state holds an invite. Form places the single state.error value in one of two spots:
 * TAG_TAKEN becomes the tag field's error text, and any other error becomes a banner below the
 * fields. message maps each error to its string resource and serves both spots. All three fields
 * are read-only while state.isCreating is true.
 */
package ru.ralrenix.feature.conference.create.impl.presentation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

import ru.ralrenix.core.ui.foundation.appTopInsetsPadding
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.ThemedSystemBars
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.link
import ru.ralrenix.core.ui.widget.bar.AppTopBar
import ru.ralrenix.core.ui.widget.button.AppButton
import ru.ralrenix.core.ui.widget.feedback.AppBanner
import ru.ralrenix.core.ui.widget.feedback.AppBannerKind
import ru.ralrenix.core.ui.widget.field.AppTextField
import ru.ralrenix.feature.conference.create.impl.presentation.widget.InviteCard

import ralrenix.feature.conference.create.impl.generated.resources.Res
import ralrenix.feature.conference.create.impl.generated.resources.meeting_create_back
import ralrenix.feature.conference.create.impl.generated.resources.meeting_create_description
import ralrenix.feature.conference.create.impl.generated.resources.meeting_create_description_hint
import ralrenix.feature.conference.create.impl.generated.resources.meeting_create_error_not_allowed
import ralrenix.feature.conference.create.impl.generated.resources.meeting_create_error_no_answer
import ralrenix.feature.conference.create.impl.generated.resources.meeting_create_error_offline
import ralrenix.feature.conference.create.impl.generated.resources.meeting_create_error_tag_taken
import ralrenix.feature.conference.create.impl.generated.resources.meeting_create_error_tag_taken_suggest
import ralrenix.feature.conference.create.impl.generated.resources.meeting_create_name
import ralrenix.feature.conference.create.impl.generated.resources.meeting_create_name_hint
import ralrenix.feature.conference.create.impl.generated.resources.meeting_create_submit
import ralrenix.feature.conference.create.impl.generated.resources.meeting_create_submitting
import ralrenix.feature.conference.create.impl.generated.resources.meeting_create_tag
import ralrenix.feature.conference.create.impl.generated.resources.meeting_create_tag_note
import ralrenix.feature.conference.create.impl.generated.resources.meeting_create_tag_placeholder
import ralrenix.feature.conference.create.impl.generated.resources.meeting_create_title

/**
 * Passed as maxLines to the description field, so changing it changes only that field.
 */
private const val DESCRIPTION_LINES = 4

/**
 * Create-meeting screen. Pure render: inputs from [ConferenceCreateState], every effect an
 * [ConferenceCreateIntent].
 *
 * Shows the form ([Form]) until a meeting is created, then the invite card ([InviteCard]).
 *
 * @param state Screen render model.
 * @param onIntent Callback for user events forwarded to the ViewModel.
 * @param modifier [Modifier] forwarded from the caller.
 */
@AppPreview
@Composable
fun ConferenceCreateScreen(
    state: ConferenceCreateState = ConferenceCreateState.fake(),
    onIntent: (ConferenceCreateIntent) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // System bar appearance for the current theme.
    ThemedSystemBars()
    // Background comes before the inset paddings, so the canvas color also fills behind the system
    // bars and the keyboard area while content is pushed inside them. imePadding lifts the bottom
    // submit button above an open keyboard.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.bgCanvas)
            .appTopInsetsPadding()
            .navigationBarsPadding()
            .imePadding()
            .testTag("meeting_create_screen"),
    ) {
        // Once the meeting is created, the invite card replaces the form.
        val invite = state.invite
        // Copying state.invite into a local val lets the compiler smart-cast it to non-null for
        // InviteCard, which it may not do on the property directly.
        if (invite != null) {
            // Close sends the same BackClicked intent as the top bar's back arrow, so the
            // ViewModel treats both exits alike.
            InviteCard(
                invite = invite,
                onClose = { onIntent(ConferenceCreateIntent.BackClicked) },
                onCopy = { onIntent(ConferenceCreateIntent.CopyLinkClicked) },
                onShare = { onIntent(ConferenceCreateIntent.ShareClicked) },
                onJoin = { onIntent(ConferenceCreateIntent.JoinClicked) },
            )
        } else {
            AppTopBar(
                title = stringResource(Res.string.meeting_create_title),
                onBack = { onIntent(ConferenceCreateIntent.BackClicked) },
                backDescription = stringResource(Res.string.meeting_create_back),
                modifier = Modifier.testTag("meeting_create_back"),
            )

            // weight(1f) gives the form all height left between the top bar and the button, which
            // pins the button to the bottom while the form scrolls inside its slot.
            Form(state = state, onIntent = onIntent, modifier = Modifier.weight(1f))

            // Example: if canCreate is false but isCreating is true, enabled is still true and
            // loading is true. The button keeps its enabled styling while the spinner shows, and
            // it is left to AppButton whether taps register during loading.
            AppButton(
                text = if (state.isCreating) {
                    stringResource(Res.string.meeting_create_submitting)
                } else {
                    stringResource(Res.string.meeting_create_submit)
                },
                onClick = { onIntent(ConferenceCreateIntent.CreateClicked) },
                enabled = state.canCreate || state.isCreating,
                loading = state.isCreating,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = AppSpace.s4, vertical = AppSpace.s6)
                    .testTag("meeting_create_submit"),
            )
        }
    }
}

/**
 * Name, tag and description fields, plus a banner for every error other than TAG_TAKEN
 * (which is shown on the tag field itself).
 */
@Composable
private fun Form(
    state: ConferenceCreateState,
    onIntent: (ConferenceCreateIntent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // verticalScroll is applied before the paddings, so the padding sits inside the scrolled
    // content and scrolls with it. rememberScrollState keeps the scroll position across
    // recompositions.
    Column(
        modifier = modifier
            .fillMaxWidth()
            .verticalScroll(rememberScrollState())
            .padding(horizontal = AppSpace.s4)
            .padding(top = AppSpace.s2),
        verticalArrangement = Arrangement.spacedBy(AppSpace.s4),
    ) {
        // Each edit is sent as NameChanged and shown only after the state returns the new value.
        // ImeAction.Next gives the keyboard a Next key instead of Done.
        AppTextField(
            value = state.name,
            onValueChange = { onIntent(ConferenceCreateIntent.NameChanged(it)) },
            label = stringResource(Res.string.meeting_create_name),
            placeholder = stringResource(Res.string.meeting_create_name_hint),
            readOnly = state.isCreating,
            keyboardOptions = KeyboardOptions(imeAction = ImeAction.Next),
            modifier = Modifier.testTag("meeting_create_name"),
        )

        // A taken tag shows the TAG_TAKEN message here; when the state carries a suggested tag,
        // the message offering that suggestion is shown instead.
        val tagError = state.error
        // The tag field is typed verbatim: an ASCII keyboard, no auto-capitalization and no
        // autocorrect, so the keyboard does not alter what the user enters.
        AppTextField(
            value = state.tag,
            onValueChange = { onIntent(ConferenceCreateIntent.TagChanged(it)) },
            label = stringResource(Res.string.meeting_create_tag),
            placeholder = stringResource(Res.string.meeting_create_tag_placeholder),
            helper = stringResource(Res.string.meeting_create_tag_note),
            error = if (tagError == CreateMeetingError.TAG_TAKEN) {
                // Example: with TAG_TAKEN and suggestedTag "team-a", the suggest string is
                // formatted with "team-a". With TAG_TAKEN and a null suggestedTag, the elvis falls
                // back to message(TAG_TAKEN), the plain tag-taken text.
                state.suggestedTag
                    ?.let { stringResource(Res.string.meeting_create_error_tag_taken_suggest, it) }
                    ?: stringResource(message(tagError))
            } else {
                // No error, or any error other than TAG_TAKEN, leaves the tag field without error
                // text.
                null
            },
            leadingIcon = AppCoreIcons.link,
            readOnly = state.isCreating,
            keyboardOptions = KeyboardOptions(
                keyboardType = KeyboardType.Ascii,
                capitalization = KeyboardCapitalization.None,
                autoCorrectEnabled = false,
                imeAction = ImeAction.Next,
            ),
            modifier = Modifier.testTag("meeting_create_tag"),
            noteModifier = if (tagError == CreateMeetingError.TAG_TAKEN) {
                // The note gets the same test tag as the banner below. For any one error value
                // only one of the two is drawn, so tests find the error under a single tag
                // wherever it appears.
                Modifier.testTag("meeting_create_error")
            } else {
                Modifier
            },
        )

        AppTextField(
            value = state.description,
            onValueChange = { onIntent(ConferenceCreateIntent.DescriptionChanged(it)) },
            label = stringResource(Res.string.meeting_create_description),
            placeholder = stringResource(Res.string.meeting_create_description_hint),
            readOnly = state.isCreating,
            maxLines = DESCRIPTION_LINES,
            modifier = Modifier.testTag("meeting_create_description"),
        )

        // TAG_TAKEN is filtered out here because the tag field already shows it, so one error
        // never appears in both places.
        state.error
            ?.takeUnless { it == CreateMeetingError.TAG_TAKEN }
            ?.let { error ->
                AppBanner(
                    text = stringResource(message(error)),
                    kind = if (error == CreateMeetingError.NOT_ALLOWED) {
                        // Only NOT_ALLOWED gets the Warning style. NO_ANSWER and OFFLINE both use
                        // the Offline style and differ only in their text.
                        AppBannerKind.Warning
                    } else {
                        AppBannerKind.Offline
                    },
                    modifier = Modifier.testTag("meeting_create_error"),
                )
            }
    }
}

/**
 * The when has no else branch, so every CreateMeetingError value must have a case. Adding a new
 * value stops compilation until it is mapped to a string here.
 */
private fun message(error: CreateMeetingError): StringResource = when (error) {
    CreateMeetingError.TAG_TAKEN -> Res.string.meeting_create_error_tag_taken
    CreateMeetingError.NOT_ALLOWED -> Res.string.meeting_create_error_not_allowed
    CreateMeetingError.NO_ANSWER -> Res.string.meeting_create_error_no_answer
    CreateMeetingError.OFFLINE -> Res.string.meeting_create_error_offline
}
