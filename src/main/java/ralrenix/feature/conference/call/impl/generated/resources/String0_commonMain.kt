/*
 * Declares lazily built Compose Multiplatform string resource accessors for the call feature, plus
 * a function that registers all of them in a map the caller supplies. Each accessor points at one
 * byte range of the same strings.commonMain.cvr file under the MD prefix. Reading a property only
 * builds a StringResource that records where its text lives; the library reads those bytes later
 * when the text is requested. The registration function reads every accessor, so calling it forces
 * every lazy initializer in this file to run. No entry carries qualifiers, so the same bytes serve
 * every locale and configuration.
 */
package ralrenix.feature.conference.call.impl.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Path prefix shared by every entry in this file. With the suffix used below it resolves to
 * "composeResources/ralrenix.feature.conference.call.impl.generated.resources/values/strings.commonMain.cvr",
 * so renaming the package directory without changing this string makes every read below miss the
 * file.
 */
private val MD: kotlin.String = "composeResources" + "/" + "ralrenix.feature.conference.call.impl.generated.resources" + "/"

/**
 * Every accessor below follows this pattern. It is an extension property on Res.string whose value
 * a lazy delegate builds on first read and then reuses, so a resource that is never read is never
 * allocated. Kotlin's default lazy mode is synchronized, so threads racing on the first read still
 * share one instance. Building the value opens no file.
 */
public val Res.string.call_a11y_audio_route: StringResource by lazy {
      // The first argument is the id, which carries the "string:" type prefix; the second is the
      // plain key; the third is the set of candidate items. This ResourceItem has an empty
      // qualifier set, a path built from MD, a byte offset and a byte length: bytes 10 through 66,
      // since 10 + 57 = 67 is the first byte past the entry. If the file's contents change without
      // these numbers being regenerated, the read returns the wrong bytes.
      StringResource("string:call_a11y_audio_route", "call_a11y_audio_route", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10, 57),
      ))
    }

/**
 * Offset plus length always lands on the single byte between two entries. The previous entry gives
 * 10 + 57 = 67, so this one starts at 68. This one gives 68 + 72 = 140, so the next starts at 141.
 */
public val Res.string.call_a11y_camera_off: StringResource by lazy {
      StringResource("string:call_a11y_camera_off", "call_a11y_camera_off", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 68, 72),
      ))
    }

/**
 * Offsets are absolute positions in the file, not positions relative to the entry above. Moving,
 * reordering or deleting an accessor in this listing therefore leaves every other range unchanged;
 * only the file's layout determines them.
 */
public val Res.string.call_a11y_camera_on: StringResource by lazy {
      StringResource("string:call_a11y_camera_on", "call_a11y_camera_on", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 141, 67),
      ))
    }

public val Res.string.call_a11y_flip_camera: StringResource by lazy {
      StringResource("string:call_a11y_flip_camera", "call_a11y_flip_camera", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 209, 65),
      ))
    }

/**
 * The item set holds one element with no qualifiers, so there is no locale or configuration
 * variant to choose between. Whatever environment is requested, resolution can only land on this
 * one range.
 */
public val Res.string.call_a11y_layout: StringResource by lazy {
      StringResource("string:call_a11y_layout", "call_a11y_layout", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 275, 56),
      ))
    }

/**
 * This starts one byte past call_a11y_layout: 275 + 56 = 331 is the byte between them, and this
 * entry begins at 332.
 */
public val Res.string.call_a11y_mic_off: StringResource by lazy {
      StringResource("string:call_a11y_mic_off", "call_a11y_mic_off", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 332, 69),
      ))
    }

public val Res.string.call_a11y_mic_on: StringResource by lazy {
      StringResource("string:call_a11y_mic_on", "call_a11y_mic_on", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 402, 68),
      ))
    }

public val Res.string.call_a11y_minimize: StringResource by lazy {
      StringResource("string:call_a11y_minimize", "call_a11y_minimize", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 471, 66),
      ))
    }

public val Res.string.call_a11y_muted: StringResource by lazy {
      StringResource("string:call_a11y_muted", "call_a11y_muted", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 538, 67),
      ))
    }

public val Res.string.call_alone_copy: StringResource by lazy {
      StringResource("string:call_alone_copy", "call_alone_copy", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 606, 71),
      ))
    }

/**
 * Lengths vary widely, from 25 bytes for the shortest entries further down to 167 here. The length
 * counts stored bytes, so it need not equal the number of characters shown on screen.
 */
public val Res.string.call_alone_text: StringResource by lazy {
      StringResource("string:call_alone_text", "call_alone_text", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 678, 167),
      ))
    }

public val Res.string.call_alone_title: StringResource by lazy {
      StringResource("string:call_alone_title", "call_alone_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 846, 56),
      ))
    }

/**
 * Here 903 + 89 = 992 falls between this entry and call_camera_blocked, which begins at 993.
 */
public val Res.string.call_audio_only_alone: StringResource by lazy {
      StringResource("string:call_audio_only_alone", "call_audio_only_alone", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 903, 89),
      ))
    }

public val Res.string.call_camera_blocked: StringResource by lazy {
      StringResource("string:call_camera_blocked", "call_camera_blocked", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 993, 115),
      ))
    }

public val Res.string.call_camera_not_connected: StringResource by lazy {
      StringResource("string:call_camera_not_connected", "call_camera_not_connected", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1109, 257),
      ))
    }

/**
 * call_connecting sits at 1460, after call_connecting_long (1367 + 92 = 1459), so the file order
 * is not the alphabetical order of these accessors. Always take a range from its own offset; never
 * infer it from the accessor declared above.
 */
public val Res.string.call_connecting: StringResource by lazy {
      StringResource("string:call_connecting", "call_connecting", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1460, 59),
      ))
    }

/**
 * This entry fills the space between two others. 1109 + 257 = 1366 is the byte before it, after
 * call_camera_not_connected, and 1367 + 92 = 1459 is the byte before call_connecting at 1460.
 */
public val Res.string.call_connecting_long: StringResource by lazy {
      StringResource("string:call_connecting_long", "call_connecting_long", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1367, 92),
      ))
    }

public val Res.string.call_device_allow: StringResource by lazy {
      StringResource("string:call_device_allow", "call_device_allow", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1520, 49),
      ))
    }

public val Res.string.call_device_settings: StringResource by lazy {
      StringResource("string:call_device_settings", "call_device_settings", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1570, 52),
      ))
    }

public val Res.string.call_failure_camera: StringResource by lazy {
      StringResource("string:call_failure_camera", "call_failure_camera", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1623, 71),
      ))
    }

/**
 * This begins at 1846, right after its own _hint entry declared next (1695 + 150 = 1845). Its end
 * gives 1846 + 97 = 1943, so call_failure_media_hint starts at 1944. In the file the hint comes
 * before its base name, the reverse of the declaration order here.
 */
public val Res.string.call_failure_license_full: StringResource by lazy {
      StringResource("string:call_failure_license_full", "call_failure_license_full", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1846, 97),
      ))
    }

public val Res.string.call_failure_license_full_hint: StringResource by lazy {
      StringResource("string:call_failure_license_full_hint", "call_failure_license_full_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1695, 150),
      ))
    }

public val Res.string.call_failure_media_hint: StringResource by lazy {
      StringResource("string:call_failure_media_hint", "call_failure_media_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1944, 191),
      ))
    }

public val Res.string.call_failure_microphone: StringResource by lazy {
      StringResource("string:call_failure_microphone", "call_failure_microphone", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2136, 83),
      ))
    }

/**
 * The same hint-first layout holds here. call_failure_network_hint covers 2220 through 2392, and
 * this entry covers 2394 through 2481.
 */
public val Res.string.call_failure_network: StringResource by lazy {
      StringResource("string:call_failure_network", "call_failure_network", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2394, 88),
      ))
    }

public val Res.string.call_failure_network_hint: StringResource by lazy {
      StringResource("string:call_failure_network_hint", "call_failure_network_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2220, 173),
      ))
    }

/**
 * The pattern repeats for not_allowed (hint at 2483, base at 2677), not_found (2766, then 2914),
 * unauthenticated (3148, then 3270) and unexpected (3343, then 3428). In each of these pairs the
 * base name holds the higher offset.
 */
public val Res.string.call_failure_not_allowed: StringResource by lazy {
      StringResource("string:call_failure_not_allowed", "call_failure_not_allowed", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2677, 88),
      ))
    }

public val Res.string.call_failure_not_allowed_hint: StringResource by lazy {
      StringResource("string:call_failure_not_allowed_hint", "call_failure_not_allowed_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2483, 193),
      ))
    }

public val Res.string.call_failure_not_found: StringResource by lazy {
      StringResource("string:call_failure_not_found", "call_failure_not_found", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2914, 78),
      ))
    }

public val Res.string.call_failure_not_found_hint: StringResource by lazy {
      StringResource("string:call_failure_not_found_hint", "call_failure_not_found_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2766, 147),
      ))
    }

/**
 * call_failure_retry (2993, 50) follows call_failure_not_found, since 2914 + 78 = 2992.
 * call_failure_screen then starts at 3044, because 2993 + 50 = 3043.
 */
public val Res.string.call_failure_retry: StringResource by lazy {
      StringResource("string:call_failure_retry", "call_failure_retry", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2993, 50),
      ))
    }

public val Res.string.call_failure_screen: StringResource by lazy {
      StringResource("string:call_failure_screen", "call_failure_screen", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3044, 103),
      ))
    }

public val Res.string.call_failure_unauthenticated: StringResource by lazy {
      StringResource("string:call_failure_unauthenticated", "call_failure_unauthenticated", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3270, 72),
      ))
    }

public val Res.string.call_failure_unauthenticated_hint: StringResource by lazy {
      StringResource("string:call_failure_unauthenticated_hint", "call_failure_unauthenticated_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3148, 121),
      ))
    }

public val Res.string.call_failure_unexpected: StringResource by lazy {
      StringResource("string:call_failure_unexpected", "call_failure_unexpected", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3428, 79),
      ))
    }

public val Res.string.call_failure_unexpected_hint: StringResource by lazy {
      StringResource("string:call_failure_unexpected_hint", "call_failure_unexpected_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3343, 84),
      ))
    }

public val Res.string.call_gallery_page: StringResource by lazy {
      StringResource("string:call_gallery_page", "call_gallery_page", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3508, 69),
      ))
    }

public val Res.string.call_hangup: StringResource by lazy {
      StringResource("string:call_hangup", "call_hangup", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3578, 35),
      ))
    }

/**
 * The six incoming-audio entries are stored in the file in this order: mute_hint_personal (3614),
 * mute_hint (3741), mute_personal (3859), mute (3957), unmute_personal (4046), unmute (4142). Each
 * begins one byte past the previous end; for example, 3859 + 97 = 3956, so this entry starts at
 * 3957.
 */
public val Res.string.call_incoming_audio_mute: StringResource by lazy {
      StringResource("string:call_incoming_audio_mute", "call_incoming_audio_mute", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3957, 88),
      ))
    }

public val Res.string.call_incoming_audio_mute_hint: StringResource by lazy {
      StringResource("string:call_incoming_audio_mute_hint", "call_incoming_audio_mute_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3741, 117),
      ))
    }

public val Res.string.call_incoming_audio_mute_hint_personal: StringResource by lazy {
      StringResource("string:call_incoming_audio_mute_hint_personal", "call_incoming_audio_mute_hint_personal", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3614, 126),
      ))
    }

public val Res.string.call_incoming_audio_mute_personal: StringResource by lazy {
      StringResource("string:call_incoming_audio_mute_personal", "call_incoming_audio_mute_personal", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3859, 97),
      ))
    }

/**
 * Here 4142 + 90 = 4232 is the byte after this last incoming-audio entry.
 * call_layout_audio_only_hint then begins at 4233, so this group of ranges is contiguous.
 */
public val Res.string.call_incoming_audio_unmute: StringResource by lazy {
      StringResource("string:call_incoming_audio_unmute", "call_incoming_audio_unmute", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4142, 90),
      ))
    }

public val Res.string.call_incoming_audio_unmute_personal: StringResource by lazy {
      StringResource("string:call_incoming_audio_unmute_personal", "call_incoming_audio_unmute_personal", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4046, 95),
      ))
    }

public val Res.string.call_layout_audio_only: StringResource by lazy {
      StringResource("string:call_layout_audio_only", "call_layout_audio_only", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4341, 58),
      ))
    }

public val Res.string.call_layout_audio_only_hint: StringResource by lazy {
      StringResource("string:call_layout_audio_only_hint", "call_layout_audio_only_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4233, 107),
      ))
    }

public val Res.string.call_layout_gallery: StringResource by lazy {
      StringResource("string:call_layout_gallery", "call_layout_gallery", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4525, 47),
      ))
    }

public val Res.string.call_layout_gallery_hint: StringResource by lazy {
      StringResource("string:call_layout_gallery_hint", "call_layout_gallery_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4400, 124),
      ))
    }

/**
 * call_layout_presentation_note (4573, 185) gives 4573 + 185 = 4758, so this entry starts at 4759.
 * The _note entry is placed before its base name in the file, like the _hint entries.
 */
public val Res.string.call_layout_presentation: StringResource by lazy {
      StringResource("string:call_layout_presentation", "call_layout_presentation", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4759, 64),
      ))
    }

public val Res.string.call_layout_presentation_note: StringResource by lazy {
      StringResource("string:call_layout_presentation_note", "call_layout_presentation_note", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4573, 185),
      ))
    }

/**
 * call_layout_speaker_hint (4824, 120) precedes this entry: 4824 + 120 = 4944, and this starts at
 * 4945. Then 4945 + 51 = 4996 puts call_layout_title at 4997.
 */
public val Res.string.call_layout_speaker: StringResource by lazy {
      StringResource("string:call_layout_speaker", "call_layout_speaker", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4945, 51),
      ))
    }

public val Res.string.call_layout_speaker_hint: StringResource by lazy {
      StringResource("string:call_layout_speaker_hint", "call_layout_speaker_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4824, 120),
      ))
    }

public val Res.string.call_layout_title: StringResource by lazy {
      StringResource("string:call_layout_title", "call_layout_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4997, 49),
      ))
    }

public val Res.string.call_leave: StringResource by lazy {
      StringResource("string:call_leave", "call_leave", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5047, 58),
      ))
    }

public val Res.string.call_microphone_blocked: StringResource by lazy {
      StringResource("string:call_microphone_blocked", "call_microphone_blocked", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5106, 131),
      ))
    }

public val Res.string.call_microphone_not_connected: StringResource by lazy {
      StringResource("string:call_microphone_not_connected", "call_microphone_not_connected", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5238, 273),
      ))
    }

/**
 * call_more is declared first among the call_more accessors but sits last in that group in the
 * file, at 5881. That is after call_more_invite, since 5800 + 80 = 5880.
 */
public val Res.string.call_more: StringResource by lazy {
      StringResource("string:call_more", "call_more", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5881, 25),
      ))
    }

/**
 * This starts at 5512, immediately after call_microphone_not_connected: 5238 + 273 = 5511.
 */
public val Res.string.call_more_chat: StringResource by lazy {
      StringResource("string:call_more_chat", "call_more_chat", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5512, 50),
      ))
    }

/**
 * As with the failure pairs, call_more_flip_hint (5563, 83) comes before this entry. Here 5563 +
 * 83 = 5646 puts call_more_flip at 5647.
 */
public val Res.string.call_more_flip: StringResource by lazy {
      StringResource("string:call_more_flip", "call_more_flip", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5647, 58),
      ))
    }

public val Res.string.call_more_flip_hint: StringResource by lazy {
      StringResource("string:call_more_flip_hint", "call_more_flip_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5563, 83),
      ))
    }

public val Res.string.call_more_invite: StringResource by lazy {
      StringResource("string:call_more_invite", "call_more_invite", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5800, 80),
      ))
    }

public val Res.string.call_more_invite_hint: StringResource by lazy {
      StringResource("string:call_more_invite_hint", "call_more_invite_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5706, 93),
      ))
    }

public val Res.string.call_notice_ok: StringResource by lazy {
      StringResource("string:call_notice_ok", "call_notice_ok", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5907, 42),
      ))
    }

public val Res.string.call_overflow_count: StringResource by lazy {
      StringResource("string:call_overflow_count", "call_overflow_count", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5950, 35),
      ))
    }

public val Res.string.call_overflow_more: StringResource by lazy {
      StringResource("string:call_overflow_more", "call_overflow_more", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5986, 42),
      ))
    }

public val Res.string.call_participants_empty: StringResource by lazy {
      StringResource("string:call_participants_empty", "call_participants_empty", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6029, 75),
      ))
    }

/**
 * The _one, _few and _many entries are three separate plain StringResource values with their own
 * keys, not a plural resource. Choosing between them by count is left to whichever code reads
 * them.
 */
public val Res.string.call_participants_few: StringResource by lazy {
      StringResource("string:call_participants_few", "call_participants_few", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6105, 53),
      ))
    }

public val Res.string.call_participants_many: StringResource by lazy {
      StringResource("string:call_participants_many", "call_participants_many", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6159, 58),
      ))
    }

public val Res.string.call_participants_one: StringResource by lazy {
      StringResource("string:call_participants_one", "call_participants_one", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6218, 53),
      ))
    }

public val Res.string.call_participants_open: StringResource by lazy {
      StringResource("string:call_participants_open", "call_participants_open", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6272, 54),
      ))
    }

public val Res.string.call_participants_search: StringResource by lazy {
      StringResource("string:call_participants_search", "call_participants_search", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6327, 68),
      ))
    }

public val Res.string.call_participants_title: StringResource by lazy {
      StringResource("string:call_participants_title", "call_participants_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6396, 55),
      ))
    }

/**
 * call_peer_connecting (6452, 60) follows call_participants_title: 6396 + 55 = 6451. Then 6452 +
 * 60 = 6512 puts call_pip_reconnecting at 6513.
 */
public val Res.string.call_peer_connecting: StringResource by lazy {
      StringResource("string:call_peer_connecting", "call_peer_connecting", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6452, 60),
      ))
    }

public val Res.string.call_pip_reconnecting: StringResource by lazy {
      StringResource("string:call_pip_reconnecting", "call_pip_reconnecting", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6513, 73),
      ))
    }

public val Res.string.call_pip_screen: StringResource by lazy {
      StringResource("string:call_pip_screen", "call_pip_screen", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6587, 47),
      ))
    }

public val Res.string.call_presentation_pending: StringResource by lazy {
      StringResource("string:call_presentation_pending", "call_presentation_pending", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6635, 105),
      ))
    }

public val Res.string.call_presentation_sharing: StringResource by lazy {
      StringResource("string:call_presentation_sharing", "call_presentation_sharing", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6741, 81),
      ))
    }

public val Res.string.call_profile_email: StringResource by lazy {
      StringResource("string:call_profile_email", "call_profile_email", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6823, 34),
      ))
    }

public val Res.string.call_profile_mic_off: StringResource by lazy {
      StringResource("string:call_profile_mic_off", "call_profile_mic_off", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6858, 72),
      ))
    }

public val Res.string.call_profile_mic_on: StringResource by lazy {
      StringResource("string:call_profile_mic_on", "call_profile_mic_on", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 6931, 71),
      ))
    }

public val Res.string.call_profile_phone: StringResource by lazy {
      StringResource("string:call_profile_phone", "call_profile_phone", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7003, 46),
      ))
    }

/**
 * call_reconnecting (7050, 121) gives 7050 + 121 = 7171, so call_room_empty follows at 7172. That
 * entry ends with 7172 + 79 = 7251, one byte before call_self_suffix at 7252.
 */
public val Res.string.call_reconnecting: StringResource by lazy {
      StringResource("string:call_reconnecting", "call_reconnecting", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7050, 121),
      ))
    }

public val Res.string.call_room_empty: StringResource by lazy {
      StringResource("string:call_room_empty", "call_room_empty", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7172, 79),
      ))
    }

/**
 * call_self (7297, 25) is stored after call_self_suffix: 7252 + 44 = 7296.
 */
public val Res.string.call_self: StringResource by lazy {
      StringResource("string:call_self", "call_self", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7297, 25),
      ))
    }

public val Res.string.call_self_suffix: StringResource by lazy {
      StringResource("string:call_self_suffix", "call_self_suffix", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7252, 44),
      ))
    }

/**
 * This is the last range in the file. 7323 + 41 = 7364 is one past its final byte, and it starts
 * right after call_self, since 7297 + 25 = 7322.
 */
public val Res.string.call_speaking: StringResource by lazy {
      StringResource("string:call_speaking", "call_speaking", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 7323, 41),
      ))
    }

/**
 * The library's internal-API annotation requires callers to opt in before using this. The function
 * fills the given map from each plain key to the accessor of the same name. Reading each
 * Res.string property here runs its lazy initializer, so after one call every StringResource in
 * this file exists. Map.put replaces any value already stored under a key, so a repeated call
 * stores the same cached instances again.
 */
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  // Keys here are plain names without the "string:" prefix, matching the second StringResource
  // argument rather than the id. A lookup by id string therefore finds nothing. A key that did not
  // match its accessor's name would register the text under the wrong name.
  map.put("call_a11y_audio_route", Res.string.call_a11y_audio_route)
  map.put("call_a11y_camera_off", Res.string.call_a11y_camera_off)
  map.put("call_a11y_camera_on", Res.string.call_a11y_camera_on)
  map.put("call_a11y_flip_camera", Res.string.call_a11y_flip_camera)
  map.put("call_a11y_layout", Res.string.call_a11y_layout)
  map.put("call_a11y_mic_off", Res.string.call_a11y_mic_off)
  map.put("call_a11y_mic_on", Res.string.call_a11y_mic_on)
  map.put("call_a11y_minimize", Res.string.call_a11y_minimize)
  map.put("call_a11y_muted", Res.string.call_a11y_muted)
  map.put("call_alone_copy", Res.string.call_alone_copy)
  map.put("call_alone_text", Res.string.call_alone_text)
  map.put("call_alone_title", Res.string.call_alone_title)
  map.put("call_audio_only_alone", Res.string.call_audio_only_alone)
  map.put("call_camera_blocked", Res.string.call_camera_blocked)
  map.put("call_camera_not_connected", Res.string.call_camera_not_connected)
  map.put("call_connecting", Res.string.call_connecting)
  map.put("call_connecting_long", Res.string.call_connecting_long)
  map.put("call_device_allow", Res.string.call_device_allow)
  map.put("call_device_settings", Res.string.call_device_settings)
  map.put("call_failure_camera", Res.string.call_failure_camera)
  map.put("call_failure_license_full", Res.string.call_failure_license_full)
  map.put("call_failure_license_full_hint", Res.string.call_failure_license_full_hint)
  map.put("call_failure_media_hint", Res.string.call_failure_media_hint)
  map.put("call_failure_microphone", Res.string.call_failure_microphone)
  map.put("call_failure_network", Res.string.call_failure_network)
  map.put("call_failure_network_hint", Res.string.call_failure_network_hint)
  map.put("call_failure_not_allowed", Res.string.call_failure_not_allowed)
  map.put("call_failure_not_allowed_hint", Res.string.call_failure_not_allowed_hint)
  map.put("call_failure_not_found", Res.string.call_failure_not_found)
  map.put("call_failure_not_found_hint", Res.string.call_failure_not_found_hint)
  map.put("call_failure_retry", Res.string.call_failure_retry)
  map.put("call_failure_screen", Res.string.call_failure_screen)
  map.put("call_failure_unauthenticated", Res.string.call_failure_unauthenticated)
  // This put is split across two lines only for length; it behaves like every other entry.
  map.put("call_failure_unauthenticated_hint",
        Res.string.call_failure_unauthenticated_hint)
  map.put("call_failure_unexpected", Res.string.call_failure_unexpected)
  map.put("call_failure_unexpected_hint", Res.string.call_failure_unexpected_hint)
  map.put("call_gallery_page", Res.string.call_gallery_page)
  map.put("call_hangup", Res.string.call_hangup)
  map.put("call_incoming_audio_mute", Res.string.call_incoming_audio_mute)
  map.put("call_incoming_audio_mute_hint", Res.string.call_incoming_audio_mute_hint)
  // Both _personal variants are registered separately from their base names, so each resolves to
  // its own byte range in the file.
  map.put("call_incoming_audio_mute_hint_personal",
        Res.string.call_incoming_audio_mute_hint_personal)
  map.put("call_incoming_audio_mute_personal",
        Res.string.call_incoming_audio_mute_personal)
  map.put("call_incoming_audio_unmute", Res.string.call_incoming_audio_unmute)
  map.put("call_incoming_audio_unmute_personal",
        Res.string.call_incoming_audio_unmute_personal)
  map.put("call_layout_audio_only", Res.string.call_layout_audio_only)
  map.put("call_layout_audio_only_hint", Res.string.call_layout_audio_only_hint)
  map.put("call_layout_gallery", Res.string.call_layout_gallery)
  map.put("call_layout_gallery_hint", Res.string.call_layout_gallery_hint)
  map.put("call_layout_presentation", Res.string.call_layout_presentation)
  map.put("call_layout_presentation_note", Res.string.call_layout_presentation_note)
  map.put("call_layout_speaker", Res.string.call_layout_speaker)
  map.put("call_layout_speaker_hint", Res.string.call_layout_speaker_hint)
  map.put("call_layout_title", Res.string.call_layout_title)
  map.put("call_leave", Res.string.call_leave)
  map.put("call_microphone_blocked", Res.string.call_microphone_blocked)
  map.put("call_microphone_not_connected", Res.string.call_microphone_not_connected)
  map.put("call_more", Res.string.call_more)
  map.put("call_more_chat", Res.string.call_more_chat)
  map.put("call_more_flip", Res.string.call_more_flip)
  map.put("call_more_flip_hint", Res.string.call_more_flip_hint)
  map.put("call_more_invite", Res.string.call_more_invite)
  map.put("call_more_invite_hint", Res.string.call_more_invite_hint)
  map.put("call_notice_ok", Res.string.call_notice_ok)
  map.put("call_overflow_count", Res.string.call_overflow_count)
  map.put("call_overflow_more", Res.string.call_overflow_more)
  map.put("call_participants_empty", Res.string.call_participants_empty)
  map.put("call_participants_few", Res.string.call_participants_few)
  map.put("call_participants_many", Res.string.call_participants_many)
  map.put("call_participants_one", Res.string.call_participants_one)
  map.put("call_participants_open", Res.string.call_participants_open)
  map.put("call_participants_search", Res.string.call_participants_search)
  map.put("call_participants_title", Res.string.call_participants_title)
  map.put("call_peer_connecting", Res.string.call_peer_connecting)
  map.put("call_pip_reconnecting", Res.string.call_pip_reconnecting)
  map.put("call_pip_screen", Res.string.call_pip_screen)
  map.put("call_presentation_pending", Res.string.call_presentation_pending)
  map.put("call_presentation_sharing", Res.string.call_presentation_sharing)
  map.put("call_profile_email", Res.string.call_profile_email)
  map.put("call_profile_mic_off", Res.string.call_profile_mic_off)
  map.put("call_profile_mic_on", Res.string.call_profile_mic_on)
  map.put("call_profile_phone", Res.string.call_profile_phone)
  map.put("call_reconnecting", Res.string.call_reconnecting)
  map.put("call_room_empty", Res.string.call_room_empty)
  map.put("call_self", Res.string.call_self)
  map.put("call_self_suffix", Res.string.call_self_suffix)
  // This is the closing put. An accessor added above is only reachable through the map if a
  // matching put is added to this list, because nothing else in this file registers it.
  map.put("call_speaking", Res.string.call_speaking)
}
