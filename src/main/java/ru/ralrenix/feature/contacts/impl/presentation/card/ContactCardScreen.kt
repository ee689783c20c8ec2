/*
 * Renders a contact card from a ContactCardState and reports every user action back through the
 * onIntent callback as a ContactCardIntent, keeping no state of its own apart from the scroll
 * position. ContactCardScreen always draws a top bar and then picks exactly one body: loading
 * skeleton rows, a missing-contact placeholder, or the full card. The full card stacks a
 * stale-data banner, the header, action buttons, profile rows, a footprint block and shared
 * meetings, and each of these is gated by a flag or a nullable field of the state. Helper
 * functions turn raw gender, birth date and last-seen values into localized text from string
 * resources and a months string array.
 */
package ru.ralrenix.feature.contacts.impl.presentation.card

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontFamily

import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringArrayResource
import org.jetbrains.compose.resources.stringResource

import ru.ralrenix.core.ui.foundation.appTopInsetsPadding
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.foundation.theme.ThemedSystemBars
import ru.ralrenix.core.ui.foundation.theme.dimension.AppRadius
import ru.ralrenix.core.ui.foundation.theme.dimension.AppSpace
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.calendar
import ru.ralrenix.core.ui.resources.clock
import ru.ralrenix.core.ui.resources.mail
import ru.ralrenix.core.ui.resources.messageSquare
import ru.ralrenix.core.ui.resources.phone
import ru.ralrenix.core.ui.resources.smartphone
import ru.ralrenix.core.ui.resources.user
import ru.ralrenix.core.ui.resources.video
import ru.ralrenix.core.ui.widget.bar.AppTopBar
import ru.ralrenix.core.ui.widget.contact.AppContactAction
import ru.ralrenix.core.ui.widget.contact.AppContactActions
import ru.ralrenix.core.ui.widget.feedback.AppBanner
import ru.ralrenix.core.ui.widget.feedback.AppBannerKind
import ru.ralrenix.core.ui.widget.feedback.AppEmptyState
import ru.ralrenix.core.ui.widget.feedback.AppSkeletonRow
import ru.ralrenix.core.ui.widget.list.AppInfoRow
import ru.ralrenix.core.ui.widget.list.AppSectionHeader
import ru.ralrenix.feature.contacts.impl.presentation.ContactsTestTags
import ru.ralrenix.feature.contacts.impl.presentation.card.format.LastSeenMoment
import ru.ralrenix.feature.contacts.impl.presentation.card.format.parseBirthDate
import ru.ralrenix.feature.contacts.impl.presentation.card.widget.ContactCardHeader
import ru.ralrenix.feature.contacts.impl.presentation.card.widget.SharedMeetingRow

import ralrenix.feature.contacts.impl.generated.resources.Res
import ralrenix.feature.contacts.impl.generated.resources.contacts_card_back
import ralrenix.feature.contacts.impl.generated.resources.contacts_card_bio
import ralrenix.feature.contacts.impl.generated.resources.contacts_card_birth_date
import ralrenix.feature.contacts.impl.generated.resources.contacts_card_call
import ralrenix.feature.contacts.impl.generated.resources.contacts_card_call_video
import ralrenix.feature.contacts.impl.generated.resources.contacts_card_email
import ralrenix.feature.contacts.impl.generated.resources.contacts_card_footprint
import ralrenix.feature.contacts.impl.generated.resources.contacts_card_gender
import ralrenix.feature.contacts.impl.generated.resources.contacts_card_gender_female
import ralrenix.feature.contacts.impl.generated.resources.contacts_card_gender_male
import ralrenix.feature.contacts.impl.generated.resources.contacts_card_gender_other
import ralrenix.feature.contacts.impl.generated.resources.contacts_card_last_seen
import ralrenix.feature.contacts.impl.generated.resources.contacts_card_meetings
import ralrenix.feature.contacts.impl.generated.resources.contacts_card_meetings_empty
import ralrenix.feature.contacts.impl.generated.resources.contacts_card_meetings_offline
import ralrenix.feature.contacts.impl.generated.resources.contacts_card_missing
import ralrenix.feature.contacts.impl.generated.resources.contacts_card_missing_hint
import ralrenix.feature.contacts.impl.generated.resources.contacts_card_months
import ralrenix.feature.contacts.impl.generated.resources.contacts_card_number
import ralrenix.feature.contacts.impl.generated.resources.contacts_card_phone
import ralrenix.feature.contacts.impl.generated.resources.contacts_card_today
import ralrenix.feature.contacts.impl.generated.resources.contacts_card_write
import ralrenix.feature.contacts.impl.generated.resources.contacts_card_yesterday
import ralrenix.feature.contacts.impl.generated.resources.contacts_stale

/**
 * Number of placeholder rows Loading draws while the state reports isLoading; it does not depend
 * on how many rows the loaded card will have.
 */
private const val SKELETON_ROWS = 6

/**
 * Экран карточки контакта: шапка, действия «Написать/Позвонить», строки профиля, оффлайн-плашка,
 * цифровой след и общие встречи. Status-bar инсеты — через [appTopInsetsPadding]; свой [AppTopBar] с «‹».
 */
@AppPreview
@Composable
fun ContactCardScreen(
    state: ContactCardState = ContactCardState.fake(),
    onIntent: (ContactCardIntent) -> Unit = {},
    modifier: Modifier = Modifier,
) {
    // Called before the layout on every recomposition, whichever of the three bodies is shown
    // below.
    ThemedSystemBars()
    // The canvas background and top inset padding sit on this outer column, so the top bar and all
    // three bodies share them.
    Column(
        modifier = modifier
            .fillMaxSize()
            .background(AppTheme.colors.bgCanvas)
            .appTopInsetsPadding()
            .testTag("contact_card_screen"),
    ) {
        // Kept outside the when below, so the back button stays reachable while loading and on a
        // missing contact; the title is always empty and a click only emits BackClicked.
        AppTopBar(
            title = "",
            onBack = { onIntent(ContactCardIntent.BackClicked) },
            backDescription = stringResource(Res.string.contacts_card_back),
            backModifier = Modifier.testTag("contact_card_back"),
        )
        // Branch order matters: isLoading is checked first, so a state that is both loading and
        // missing shows the skeleton, and CardBody is composed only when both flags are false.
        when {
            state.isLoading -> Loading()
            state.isMissing -> Missing()
            else -> CardBody(state, onIntent)
        }
    }
}

@Composable
private fun Loading() {
    Column(modifier = Modifier.fillMaxWidth()) {
        // A plain Column, not a scrolling one, so the six skeleton rows simply get cut off on a
        // short screen.
        repeat(SKELETON_ROWS) { AppSkeletonRow() }
    }
}

@Composable
private fun Missing() {
    // Fills the remaining height and centres the empty state in it, so the placeholder lands
    // mid-screen below the top bar.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .testTag("contact_card_missing"),
        contentAlignment = Alignment.Center,
    ) {
        AppEmptyState(
            title = stringResource(Res.string.contacts_card_missing),
            description = stringResource(Res.string.contacts_card_missing_hint),
            icon = AppCoreIcons.user,
        )
    }
}

@Composable
private fun CardBody(state: ContactCardState, onIntent: (ContactCardIntent) -> Unit) {
    // The whole card scrolls as one column, and every child below, including all meetings, is
    // composed at once rather than lazily; the bottom padding keeps the last item clear of the
    // screen edge.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .verticalScroll(rememberScrollState())
            .padding(bottom = AppSpace.s6),
    ) {
        // Оффлайн-плашка при устаревших данных.
        if (state.isStale) {
            // Only the text carries the offline test tag; the banner's own modifier holds just the
            // padding.
            AppBanner(
                text = stringResource(Res.string.contacts_stale),
                modifier = Modifier.padding(horizontal = AppSpace.s4, vertical = AppSpace.s2),
                kind = AppBannerKind.Offline,
                textModifier = Modifier.testTag("contact_card_offline"),
            )
        }
        // Drawn for every loaded contact, after the banner and before the actions, and it receives
        // the whole state.
        ContactCardHeader(state = state)
        // Звонки показываются только вместе с «Написать» и только если контакту можно позвонить.
        if (state.canWrite) {
            AppContactActions {
                AppContactAction(
                    icon = AppCoreIcons.messageSquare,
                    label = stringResource(Res.string.contacts_card_write),
                    onClick = { onIntent(ContactCardIntent.WriteClicked) },
                    modifier = Modifier.testTag("contact_card_write"),
                    primary = true,
                )
                // Both call buttons share the one canCall check, so voice and video always appear
                // or disappear together; they differ only in the withCamera value they send.
                if (state.canCall) {
                    AppContactAction(
                        icon = AppCoreIcons.phone,
                        label = stringResource(Res.string.contacts_card_call),
                        onClick = { onIntent(ContactCardIntent.CallClicked(withCamera = false)) },
                        modifier = Modifier.testTag("contact_card_call"),
                    )
                    AppContactAction(
                        icon = AppCoreIcons.video,
                        label = stringResource(Res.string.contacts_card_call_video),
                        onClick = { onIntent(ContactCardIntent.CallClicked(withCamera = true)) },
                        modifier = Modifier.testTag("contact_card_call_video"),
                    )
                }
            }
        }
        // Profile rows come first, then the footprint, then meetings, so this call order fixes the
        // vertical order of the sections.
        ProfileRows(state)
        // The block appears whenever the footprint is non-null, so an empty string still draws its
        // header and an empty box.
        state.digitalFootprint?.let { Footprint(it) }
        // showsMeetings alone decides whether the section exists; an empty list with this flag set
        // still shows the header plus a hint text.
        if (state.showsMeetings) Meetings(state)
    }
}

@Composable
private fun ProfileRows(state: ContactCardState) {
    // Rows are drawn in the order the state lists them, and each row's test tag is built from the
    // enum constant name, so renaming a constant changes its tag.
    state.rows.forEach { row ->
        AppInfoRow(
            icon = row.field.icon(),
            label = stringResource(row.field.label()),
            value = when (row.field) {
                // Gender and birth date are reformatted for display, while every other field shows
                // its stored string unchanged.
                ContactProfileField.Gender -> genderLabel(row.value)
                ContactProfileField.BirthDate -> birthDateLabel(row.value)
                else -> row.value
            },
            modifier = Modifier.testTag(ContactsTestTags.cardRowTag(row.field.name)),
        )
    }
    // Последний визит и «о себе» показываются только если заполнены.
    state.lastSeen?.let { moment ->
        AppInfoRow(
            icon = AppCoreIcons.clock,
            label = stringResource(Res.string.contacts_card_last_seen),
            value = lastSeenLabel(moment),
            modifier = Modifier.testTag("contact_card_last_seen"),
        )
    }
    // Uses the same user icon as the gender row; an empty bio string is still shown because only
    // null hides it.
    state.bio?.let { about ->
        AppInfoRow(
            icon = AppCoreIcons.user,
            label = stringResource(Res.string.contacts_card_bio),
            value = about,
            modifier = Modifier.testTag("contact_card_bio"),
        )
    }
}

/**
 * «Цифровой след» контакта — заголовок и текст моноширинным шрифтом.
 */
@Composable
private fun Footprint(text: String) {
    // Header and body are spaced by s1, and the whole block is padded like the offline banner so
    // their edges line up.
    Column(
        modifier = Modifier
            .padding(horizontal = AppSpace.s4, vertical = AppSpace.s2)
            .testTag("contact_card_footprint"),
        verticalArrangement = Arrangement.spacedBy(AppSpace.s1),
    ) {
        Text(
            text = stringResource(Res.string.contacts_card_footprint),
            color = AppTheme.colors.textSecondary,
            style = AppTheme.typography.caption,
        )
        // The text fills the width and is clipped to the rounded shape before the background is
        // painted, so the subtle fill gets rounded corners; only the font family of bodySm is
        // swapped to monospace.
        Text(
            text = text,
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(AppRadius.md))
                .background(AppTheme.colors.bgSubtle)
                .padding(AppSpace.s3),
            color = AppTheme.colors.textPrimary,
            style = AppTheme.typography.bodySm.copy(fontFamily = FontFamily.Monospace),
        )
    }
}

/** Общие встречи с контактом, без действий. */
@Composable
private fun Meetings(state: ContactCardState) {
    // The section header is drawn in both branches, so the section never appears with a list but
    // no title.
    Column(modifier = Modifier.testTag("contact_card_meetings")) {
        AppSectionHeader(title = stringResource(Res.string.contacts_card_meetings))
        // meetingsUnavailable only matters when the list is empty: an empty list with the flag set
        // shows the offline text, an empty list without it shows the empty text, and a non-empty
        // list ignores the flag entirely.
        if (state.meetings.isEmpty()) {
            Text(
                text = stringResource(
                    if (state.meetingsUnavailable) {
                        Res.string.contacts_card_meetings_offline
                    } else {
                        Res.string.contacts_card_meetings_empty
                    },
                ),
                modifier = Modifier
                    .padding(horizontal = AppSpace.s4, vertical = AppSpace.s2)
                    .testTag("contact_card_meetings_empty"),
                color = AppTheme.colors.textSecondary,
                style = AppTheme.typography.bodyMd,
            )
        } else {
            // One row per meeting, in list order, with no separators or click handling added here.
            state.meetings.forEach { meeting -> SharedMeetingRow(meeting = meeting) }
        }
    }
}

/**
 * An exhaustive when with no else branch, so adding a ContactProfileField constant fails to
 * compile until it gets an icon here and a label below.
 */
private fun ContactProfileField.icon(): ImageVector = when (this) {
    ContactProfileField.Gender -> AppCoreIcons.user
    ContactProfileField.BirthDate -> AppCoreIcons.calendar
    ContactProfileField.Email -> AppCoreIcons.mail
    ContactProfileField.Phone -> AppCoreIcons.phone
    ContactProfileField.Number -> AppCoreIcons.smartphone
}

/**
 * Returns a resource rather than text, and ProfileRows resolves it with stringResource.
 */
private fun ContactProfileField.label(): StringResource = when (this) {
    ContactProfileField.Gender -> Res.string.contacts_card_gender
    ContactProfileField.BirthDate -> Res.string.contacts_card_birth_date
    ContactProfileField.Email -> Res.string.contacts_card_email
    ContactProfileField.Phone -> Res.string.contacts_card_phone
    ContactProfileField.Number -> Res.string.contacts_card_number
}

/** «сегодня, 12:40» / «вчера, 21:00» / «20 апр, 14:05» / «20 апр 2025, 14:05» + часы. */
@Composable
private fun lastSeenLabel(moment: LastSeenMoment): String {
    // The when has no else branch, so every LastSeenMoment subtype must be handled here.
    val day = when (moment) {
        is LastSeenMoment.Today -> stringResource(Res.string.contacts_card_today)
        is LastSeenMoment.Yesterday -> stringResource(Res.string.contacts_card_yesterday)
        is LastSeenMoment.OnDate -> {
            // monthIndex is used directly as a position in the months array, so it must fall
            // between zero and the array size minus one or the lookup throws.
            val month = stringArrayResource(Res.array.contacts_card_months)[moment.monthIndex]
            // listOfNotNull drops a null year, so a moment with day 20, monthIndex 3 and no year
            // becomes "20" plus the fourth month entry, and one with year 2025 gets " 2025"
            // appended.
            listOfNotNull(
                moment.day.toString(),
                month,
                moment.year?.toString(),
            ).joinToString(" ")
        }
    }
    // The clock text follows a comma in every case, for example the today string, a comma, then
    // 12:40.
    return "$day, ${moment.clock}"
}

/** Дата рождения в виде «день месяц год»; неразобранное значение — как есть. */
@Composable
private fun birthDateLabel(value: String): String {
    // Any value parseBirthDate cannot read comes back unchanged as the displayed text, so a
    // malformed date still shows in its raw form.
    val date = parseBirthDate(value) ?: return value
    // The month enum ordinal indexes the same months array that lastSeenLabel uses, so the array
    // must list months in the enum's order.
    val month = stringArrayResource(Res.array.contacts_card_months)[date.month.ordinal]
    // Day, month name and year are joined by single spaces, with no zero padding added to the day.
    return "${date.day} $month ${date.year}"
}

/** Гендер (`male/female/other`) — локализованный лейбл; неизвестное значение как есть. */
@Composable
private fun genderLabel(value: String): String = when (value.lowercase()) {
    "male" -> stringResource(Res.string.contacts_card_gender_male)
    "female" -> stringResource(Res.string.contacts_card_gender_female)
    "other" -> stringResource(Res.string.contacts_card_gender_other)
    else -> value
}
