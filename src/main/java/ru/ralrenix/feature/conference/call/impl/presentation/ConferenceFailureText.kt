/*
 * Turns a ConferenceFailure into on-screen text and a retry decision. title and explanation are
 * composable and read localized strings through stringResource, so they can only be called during
 * composition, while isRetryable is a plain getter usable anywhere. Neither when expression has an
 * else branch, so a new failure case or MediaKind value stops compilation here until it is given
 * strings.
 */
package ru.ralrenix.feature.conference.call.impl.presentation

import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource
import ru.ralrenix.media.rtc.api.ConferenceFailure
import ru.ralrenix.media.rtc.api.MediaKind
import ralrenix.feature.conference.call.impl.generated.resources.Res
import ralrenix.feature.conference.call.impl.generated.resources.call_failure_camera
import ralrenix.feature.conference.call.impl.generated.resources.call_failure_license_full
import ralrenix.feature.conference.call.impl.generated.resources.call_failure_license_full_hint
import ralrenix.feature.conference.call.impl.generated.resources.call_failure_media_hint
import ralrenix.feature.conference.call.impl.generated.resources.call_failure_microphone
import ralrenix.feature.conference.call.impl.generated.resources.call_failure_network
import ralrenix.feature.conference.call.impl.generated.resources.call_failure_network_hint
import ralrenix.feature.conference.call.impl.generated.resources.call_failure_not_allowed
import ralrenix.feature.conference.call.impl.generated.resources.call_failure_not_allowed_hint
import ralrenix.feature.conference.call.impl.generated.resources.call_failure_not_found
import ralrenix.feature.conference.call.impl.generated.resources.call_failure_not_found_hint
import ralrenix.feature.conference.call.impl.generated.resources.call_failure_screen
import ralrenix.feature.conference.call.impl.generated.resources.call_failure_unauthenticated
import ralrenix.feature.conference.call.impl.generated.resources.call_failure_unauthenticated_hint
import ralrenix.feature.conference.call.impl.generated.resources.call_failure_unexpected
import ralrenix.feature.conference.call.impl.generated.resources.call_failure_unexpected_hint

/** Short headline for the failure. */
@Composable
internal fun ConferenceFailure.title(): String = when (this) {
    // Failures without data are matched by equality with their single instance, while
    // MediaUnavailable and Unexpected are matched by type with is.
    ConferenceFailure.NotFound -> stringResource(Res.string.call_failure_not_found)
    ConferenceFailure.NotAllowed -> stringResource(Res.string.call_failure_not_allowed)
    ConferenceFailure.LicenseFull -> stringResource(Res.string.call_failure_license_full)
    ConferenceFailure.Unauthenticated -> stringResource(Res.string.call_failure_unauthenticated)
    ConferenceFailure.Network -> stringResource(Res.string.call_failure_network)
    is ConferenceFailure.MediaUnavailable -> when (kind) {
        // The headline depends on which media failed, so a CAMERA failure and a SCREEN failure get
        // different titles even though explanation gives them the same shared hint.
        MediaKind.MICROPHONE -> stringResource(Res.string.call_failure_microphone)
        MediaKind.CAMERA -> stringResource(Res.string.call_failure_camera)
        MediaKind.SCREEN -> stringResource(Res.string.call_failure_screen)
    }
    is ConferenceFailure.Unexpected -> stringResource(Res.string.call_failure_unexpected)
}

/**
 * Hint text explaining the failure; all media failures share one hint.
 */
@Composable
internal fun ConferenceFailure.explanation(): String = when (this) {
    // Each case uses the hint key that pairs with its title key. The one exception is
    // MediaUnavailable, whose kind is ignored here, so changing a media headline never changes its
    // hint.
    ConferenceFailure.NotFound -> stringResource(Res.string.call_failure_not_found_hint)
    ConferenceFailure.NotAllowed -> stringResource(Res.string.call_failure_not_allowed_hint)
    ConferenceFailure.LicenseFull -> stringResource(Res.string.call_failure_license_full_hint)
    ConferenceFailure.Unauthenticated -> stringResource(Res.string.call_failure_unauthenticated_hint)
    ConferenceFailure.Network -> stringResource(Res.string.call_failure_network_hint)
    is ConferenceFailure.MediaUnavailable -> stringResource(Res.string.call_failure_media_hint)
    is ConferenceFailure.Unexpected -> stringResource(Res.string.call_failure_unexpected_hint)
}

/**
 * Whether retrying can help after this failure: false when the call is not found or no one is
 * signed in, true for every other cause.
 */
internal val ConferenceFailure.isRetryable: Boolean
    get() = this != ConferenceFailure.NotFound && this != ConferenceFailure.Unauthenticated
