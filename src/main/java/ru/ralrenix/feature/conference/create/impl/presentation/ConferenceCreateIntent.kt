/*
 * Closed set of user inputs to the conference-create screen: three field edits and five button
 * clicks.
 */
package ru.ralrenix.feature.conference.create.impl.presentation

sealed interface ConferenceCreateIntent {
    /**
     * Field edits carry the new value, while the click intents carry no data.
     */
    data class NameChanged(val value: String) : ConferenceCreateIntent

    data class TagChanged(val value: String) : ConferenceCreateIntent

    data class DescriptionChanged(val value: String) : ConferenceCreateIntent

    data object CreateClicked : ConferenceCreateIntent

    data object CopyLinkClicked : ConferenceCreateIntent

    data object ShareClicked : ConferenceCreateIntent

    data object JoinClicked : ConferenceCreateIntent

    data object BackClicked : ConferenceCreateIntent
}
