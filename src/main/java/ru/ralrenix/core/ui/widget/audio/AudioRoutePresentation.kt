/*
 * Turns an AudioRouteInfo into a localized list item and picks route icons. toAppAudioRouteItem
 * reads the route's id, kind and name, builds the title and subtitle from string resources, and
 * gets its icon from audioRouteIcon. It must run inside composition because stringResource is
 * composable. audioControlIcon reuses audioRouteIcon, but shows a volume icon for the speaker or
 * for no route at all.
 */
package ru.ralrenix.core.ui.widget.audio

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.vector.ImageVector
import org.jetbrains.compose.resources.stringResource
import ru.ralrenix.core.ui.resources.AppCoreIcons
import ru.ralrenix.core.ui.resources.bluetooth
import ru.ralrenix.core.ui.resources.headphones
import ru.ralrenix.core.ui.resources.smartphone
import ru.ralrenix.core.ui.resources.speaker
import ru.ralrenix.core.ui.resources.volume2
import ru.ralrenix.media.audio.route.api.AudioRouteInfo
import ru.ralrenix.media.audio.route.api.AudioRouteKind
import ralrenix.core.ui.widget.generated.resources.Res
import ralrenix.core.ui.widget.generated.resources.audio_route_bluetooth_subtitle
import ralrenix.core.ui.widget.generated.resources.audio_route_bluetooth_unnamed
import ralrenix.core.ui.widget.generated.resources.audio_route_earpiece
import ralrenix.core.ui.widget.generated.resources.audio_route_earpiece_subtitle
import ralrenix.core.ui.widget.generated.resources.audio_route_headset_subtitle
import ralrenix.core.ui.widget.generated.resources.audio_route_speaker
import ralrenix.core.ui.widget.generated.resources.audio_route_speaker_subtitle
import ralrenix.core.ui.widget.generated.resources.audio_route_usb_unnamed
import ralrenix.core.ui.widget.generated.resources.audio_route_wired

/** Локализованное отображение маршрута. */
@Composable
fun AudioRouteInfo.toAppAudioRouteItem(): AppAudioRouteItem = AppAudioRouteItem(
    id = id.value,
    icon = audioRouteIcon(),
    title = when (kind) {
        AudioRouteKind.SPEAKER -> stringResource(Res.string.audio_route_speaker)
        AudioRouteKind.EARPIECE -> stringResource(Res.string.audio_route_earpiece)
        AudioRouteKind.WIRED_HEADSET -> stringResource(Res.string.audio_route_wired)
        // Bluetooth and USB titles use the device name; ifEmpty runs the fallback lambda only for
        // an empty name, so the unnamed string is read only then.
        AudioRouteKind.BLUETOOTH ->
            name.ifEmpty { stringResource(Res.string.audio_route_bluetooth_unnamed) }
        AudioRouteKind.USB_HEADSET ->
            name.ifEmpty { stringResource(Res.string.audio_route_usb_unnamed) }
    },
    subtitle = when (kind) {
        AudioRouteKind.SPEAKER -> stringResource(Res.string.audio_route_speaker_subtitle)
        AudioRouteKind.EARPIECE -> stringResource(Res.string.audio_route_earpiece_subtitle)
        // Wired and USB headsets share one subtitle even though their titles differ.
        AudioRouteKind.WIRED_HEADSET,
        AudioRouteKind.USB_HEADSET -> stringResource(Res.string.audio_route_headset_subtitle)
        AudioRouteKind.BLUETOOTH -> stringResource(Res.string.audio_route_bluetooth_subtitle)
    },
)

/** Иконка конкретного маршрута / списка вывода. */
fun AudioRouteInfo?.audioRouteIcon(): ImageVector = when (this?.kind) {
    // There is no else branch, and listing null makes the when exhaustive, so adding a new
    // AudioRouteKind fails to compile here until it gets an icon.
    AudioRouteKind.EARPIECE -> AppCoreIcons.smartphone
    AudioRouteKind.WIRED_HEADSET, AudioRouteKind.USB_HEADSET -> AppCoreIcons.headphones
    AudioRouteKind.BLUETOOTH -> AppCoreIcons.bluetooth
    // Динамик или неизвестный маршрут.
    AudioRouteKind.SPEAKER, null -> AppCoreIcons.speaker
}

/** Иконка кнопки управления звуком: для динамика и неизвестного маршрута — иконка громкости. */
fun audioControlIcon(route: AudioRouteInfo?): ImageVector = when (route?.kind) {
    // Speaker and a null route get the volume icon rather than the speaker icon; any other kind,
    // for example BLUETOOTH, falls through to audioRouteIcon and gets the bluetooth icon.
    AudioRouteKind.SPEAKER, null -> AppCoreIcons.volume2
    else -> route.audioRouteIcon()
}
