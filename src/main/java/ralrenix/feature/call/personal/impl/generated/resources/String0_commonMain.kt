/*
 * Declares each UI string of this module as a lazily built StringResource on Res.string, each
 * pointing at a byte range inside one shared strings.commonMain.cvr file under the module's
 * composeResources directory. Every property wraps exactly one ResourceItem with an empty
 * qualifier set, so each string has a single default variant, and the library reads its text from
 * that offset and length when the string is resolved. The function at the end reads every property
 * and registers it under its bare name in a map the caller passes in, so lookups by name reach the
 * same instances that the typed properties return.
 */
package ralrenix.feature.call.personal.impl.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Prefix shared by every ResourceItem path here. It ends with a slash, so appending
 * "values/strings.commonMain.cvr" yields one complete relative path, and changing it moves every
 * string at once.
 */
private const val MD: String = "composeResources/ralrenix.feature.call.personal.impl.generated.resources/"

/**
 * The first argument is the resource id with a "string:" prefix and the second is the bare key
 * used by the map below. The item covers 59 bytes from offset 10, that is bytes 10 through 68. The
 * lazy delegate uses its default synchronized mode, so concurrent first reads still build one
 * instance.
 */
internal val Res.string.call_unknown_caller: StringResource by lazy {
      StringResource("string:call_unknown_caller", "call_unknown_caller", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10, 59),
      ))
    }

/**
 * Declaration order is alphabetical but file order is not. This entry starts at 129, while
 * incoming_call_answer_video below starts at 70, right after 10 + 59 = 69. Each range ends one
 * byte before the next one in the file begins.
 */
internal val Res.string.incoming_call_answer: StringResource by lazy {
      StringResource("string:incoming_call_answer", "incoming_call_answer", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 129, 48),
      ))
    }

internal val Res.string.incoming_call_answer_video: StringResource by lazy {
      StringResource("string:incoming_call_answer_video", "incoming_call_answer_video", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 70, 58),
      ))
    }

internal val Res.string.incoming_call_connecting: StringResource by lazy {
      StringResource("string:incoming_call_connecting", "incoming_call_connecting", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 178, 64),
      ))
    }

internal val Res.string.incoming_call_decline: StringResource by lazy {
      StringResource("string:incoming_call_decline", "incoming_call_decline", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 243, 53),
      ))
    }

internal val Res.string.incoming_call_hangup: StringResource by lazy {
      StringResource("string:incoming_call_hangup", "incoming_call_hangup", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 297, 52),
      ))
    }

internal val Res.string.incoming_call_title: StringResource by lazy {
      StringResource("string:incoming_call_title", "incoming_call_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 350, 67),
      ))
    }

/**
 * Offsets and lengths have to match the cvr file byte for byte. This entry starts at 418, one past
 * the title's end at 350 + 67 - 1 = 416. With a length of 114 it ends at byte 531, and the next
 * range starts at 533.
 */
internal val Res.string.personal_call_busy: StringResource by lazy {
      StringResource("string:personal_call_busy", "personal_call_busy", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 418, 114),
      ))
    }

internal val Res.string.personal_call_camera_off: StringResource by lazy {
      StringResource("string:personal_call_camera_off", "personal_call_camera_off", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 533, 72),
      ))
    }

internal val Res.string.personal_call_camera_on: StringResource by lazy {
      StringResource("string:personal_call_camera_on", "personal_call_camera_on", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 606, 75),
      ))
    }

internal val Res.string.personal_call_cancel: StringResource by lazy {
      StringResource("string:personal_call_cancel", "personal_call_cancel", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 682, 52),
      ))
    }

internal val Res.string.personal_call_close: StringResource by lazy {
      StringResource("string:personal_call_close", "personal_call_close", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 735, 47),
      ))
    }

internal val Res.string.personal_call_connecting: StringResource by lazy {
      StringResource("string:personal_call_connecting", "personal_call_connecting", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 783, 64),
      ))
    }

internal val Res.string.personal_call_mic_off: StringResource by lazy {
      StringResource("string:personal_call_mic_off", "personal_call_mic_off", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 848, 73),
      ))
    }

internal val Res.string.personal_call_mic_on: StringResource by lazy {
      StringResource("string:personal_call_mic_on", "personal_call_mic_on", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 922, 76),
      ))
    }

internal val Res.string.personal_call_microphone_allow: StringResource by lazy {
      StringResource("string:personal_call_microphone_allow", "personal_call_microphone_allow", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 999, 62),
      ))
    }

/**
 * Longest range in the set: 172 bytes, from offset 1062 through byte 1233.
 */
internal val Res.string.personal_call_microphone_refused: StringResource by lazy {
      StringResource("string:personal_call_microphone_refused", "personal_call_microphone_refused", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1062, 172),
      ))
    }

internal val Res.string.personal_call_microphone_settings: StringResource by lazy {
      StringResource("string:personal_call_microphone_settings", "personal_call_microphone_settings", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1235, 65),
      ))
    }

internal val Res.string.personal_call_more: StringResource by lazy {
      StringResource("string:personal_call_more", "personal_call_more", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1301, 34),
      ))
    }

internal val Res.string.personal_call_no_answer: StringResource by lazy {
      StringResource("string:personal_call_no_answer", "personal_call_no_answer", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1336, 87),
      ))
    }

internal val Res.string.personal_call_offline: StringResource by lazy {
      StringResource("string:personal_call_offline", "personal_call_offline", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1591, 85),
      ))
    }

/**
 * Declared after personal_call_offline but stored before it. This range ends at byte 1424 + 166 -
 * 1 = 1589, and personal_call_offline starts at 1591.
 */
internal val Res.string.personal_call_offline_notified: StringResource by lazy {
      StringResource("string:personal_call_offline_notified", "personal_call_offline_notified", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1424, 166),
      ))
    }

internal val Res.string.personal_call_refused: StringResource by lazy {
      StringResource("string:personal_call_refused", "personal_call_refused", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1677, 93),
      ))
    }

internal val Res.string.personal_call_retry: StringResource by lazy {
      StringResource("string:personal_call_retry", "personal_call_retry", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1771, 71),
      ))
    }

internal val Res.string.personal_call_ringing: StringResource by lazy {
      StringResource("string:personal_call_ringing", "personal_call_ringing", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1843, 57),
      ))
    }

internal val Res.string.personal_call_self: StringResource by lazy {
      StringResource("string:personal_call_self", "personal_call_self", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1901, 90),
      ))
    }

internal val Res.string.personal_call_sound: StringResource by lazy {
      StringResource("string:personal_call_sound", "personal_call_sound", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1992, 39),
      ))
    }

/**
 * Last range in file order, with the highest offset of any entry: 51 bytes from 2032, ending at
 * byte 2082.
 */
internal val Res.string.personal_call_write: StringResource by lazy {
      StringResource("string:personal_call_write", "personal_call_write", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2032, 51),
      ))
    }

/**
 * Fills the given map from bare key to StringResource, with one put for each of the 28 properties
 * above. Reading each property here runs its lazy initializer, so after the call every string has
 * been built once. put replaces any value already stored under a key, so a second call, or a map
 * that already holds these keys, still ends with one entry per key. The InternalResourceApi
 * annotation means callers must opt in to use it.
 */
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  // Each key matches the second StringResource argument of its property, without the "string:"
  // prefix that the resource id carries.
  map.put("call_unknown_caller", Res.string.call_unknown_caller)
  map.put("incoming_call_answer", Res.string.incoming_call_answer)
  map.put("incoming_call_answer_video", Res.string.incoming_call_answer_video)
  map.put("incoming_call_connecting", Res.string.incoming_call_connecting)
  map.put("incoming_call_decline", Res.string.incoming_call_decline)
  map.put("incoming_call_hangup", Res.string.incoming_call_hangup)
  map.put("incoming_call_title", Res.string.incoming_call_title)
  map.put("personal_call_busy", Res.string.personal_call_busy)
  map.put("personal_call_camera_off", Res.string.personal_call_camera_off)
  map.put("personal_call_camera_on", Res.string.personal_call_camera_on)
  map.put("personal_call_cancel", Res.string.personal_call_cancel)
  map.put("personal_call_close", Res.string.personal_call_close)
  map.put("personal_call_connecting", Res.string.personal_call_connecting)
  map.put("personal_call_mic_off", Res.string.personal_call_mic_off)
  map.put("personal_call_mic_on", Res.string.personal_call_mic_on)
  map.put("personal_call_microphone_allow", Res.string.personal_call_microphone_allow)
  map.put("personal_call_microphone_refused", Res.string.personal_call_microphone_refused)
  map.put("personal_call_microphone_settings", Res.string.personal_call_microphone_settings)
  map.put("personal_call_more", Res.string.personal_call_more)
  map.put("personal_call_no_answer", Res.string.personal_call_no_answer)
  map.put("personal_call_offline", Res.string.personal_call_offline)
  map.put("personal_call_offline_notified", Res.string.personal_call_offline_notified)
  map.put("personal_call_refused", Res.string.personal_call_refused)
  map.put("personal_call_retry", Res.string.personal_call_retry)
  map.put("personal_call_ringing", Res.string.personal_call_ringing)
  map.put("personal_call_self", Res.string.personal_call_self)
  map.put("personal_call_sound", Res.string.personal_call_sound)
  // This list must stay in step with the properties. A property left out here stays reachable
  // through Res.string but cannot be found through the name map.
  map.put("personal_call_write", Res.string.personal_call_write)
}
