/*
 * Lists the loading phases of the meetings list; ConferenceListState defaults to Ready.
 */
package ru.ralrenix.feature.conference.list.impl.presentation

enum class MeetingsLoad {
    Loading,
    Failed,
    Ready,
}
