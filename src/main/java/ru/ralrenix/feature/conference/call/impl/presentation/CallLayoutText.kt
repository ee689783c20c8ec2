/*
 * Maps each CallLayout value to a localized title and hint taken from the generated Compose
 * resources. Both functions are composable, so they can only be called during composition. Each
 * when has no else branch, so adding an enum value stops compilation until both mappings get a
 * string.
 */
package ru.ralrenix.feature.conference.call.impl.presentation

import androidx.compose.runtime.Composable
import org.jetbrains.compose.resources.stringResource

import ru.ralrenix.feature.conference.call.impl.domain.model.CallLayout

import ralrenix.feature.conference.call.impl.generated.resources.Res
import ralrenix.feature.conference.call.impl.generated.resources.call_layout_audio_only
import ralrenix.feature.conference.call.impl.generated.resources.call_layout_audio_only_hint
import ralrenix.feature.conference.call.impl.generated.resources.call_layout_gallery
import ralrenix.feature.conference.call.impl.generated.resources.call_layout_gallery_hint
import ralrenix.feature.conference.call.impl.generated.resources.call_layout_speaker
import ralrenix.feature.conference.call.impl.generated.resources.call_layout_speaker_hint

/**
 * Текстовый вид раскладки: название и подсказка.
 */

@Composable
fun CallLayout.title(): String = when (this) {
    CallLayout.SPEAKER -> stringResource(Res.string.call_layout_speaker)
    CallLayout.GALLERY -> stringResource(Res.string.call_layout_gallery)
    CallLayout.AUDIO_ONLY -> stringResource(Res.string.call_layout_audio_only)
}

/**
 * Each layout needs a second string resource, the one with the _hint suffix, next to its title.
 */
@Composable
fun CallLayout.hint(): String = when (this) {
    CallLayout.SPEAKER -> stringResource(Res.string.call_layout_speaker_hint)
    CallLayout.GALLERY -> stringResource(Res.string.call_layout_gallery_hint)
    CallLayout.AUDIO_ONLY -> stringResource(Res.string.call_layout_audio_only_hint)
}
