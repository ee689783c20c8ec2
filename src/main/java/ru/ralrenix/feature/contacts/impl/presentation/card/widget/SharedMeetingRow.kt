/*
 * Shows one shared meeting as a list row whose subtitle joins the meeting moment with an optional
 * duration, and tags the row for tests using the meeting's tag.
 */
package ru.ralrenix.feature.contacts.impl.presentation.card.widget

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import org.jetbrains.compose.resources.stringResource
import ru.ralrenix.core.ui.foundation.preview.AppPreview
import ru.ralrenix.core.ui.foundation.theme.AppTheme
import ru.ralrenix.core.ui.widget.list.AppListRow
import ru.ralrenix.feature.contacts.impl.presentation.ContactsTestTags
import ru.ralrenix.feature.contacts.impl.presentation.card.SharedMeetingUi
import ralrenix.feature.contacts.impl.generated.resources.Res
import ralrenix.feature.contacts.impl.generated.resources.contacts_card_meeting_no_date

@Composable
internal fun SharedMeetingRow(
    meeting: SharedMeetingUi,
    modifier: Modifier = Modifier,
) {
    // A null moment falls back to the localized no-date text, so the subtitle is never empty of a
    // moment.
    val moment = meeting.moment ?: stringResource(Res.string.contacts_card_meeting_no_date)
    // With duration "30 min", the subtitle becomes "<moment> · 30 min"; without a duration it is
    // the moment alone.
    AppListRow(
        title = meeting.title,
        modifier = modifier.testTag(ContactsTestTags.cardMeetingTag(meeting.tag)),
        subtitle = meeting.duration?.let { duration -> "$moment · $duration" } ?: moment,
        leading = { },
    )
}

@AppPreview
@Composable
private fun SharedMeetingRowPreview() {
    AppTheme { }
}
