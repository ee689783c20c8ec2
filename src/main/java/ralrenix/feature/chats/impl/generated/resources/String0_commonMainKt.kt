/*
 * Declares one lazily built StringResource accessor per chat and chat-list text key, plus a
 * function that registers every one of them in a caller's map under its key. Each accessor is an
 * extension property on Res.string. On first read it builds a StringResource whose id is "string:"
 * plus the key. That resource holds a single ResourceItem, which points at a byte span inside one
 * shared strings file under the MD directory. The collect function reads each property in turn,
 * which forces any accessor that has not been built yet to build its StringResource, then stores
 * the result by key. No state is shared besides the MD prefix and the lazy caches.
 */
package ralrenix.feature.chats.impl.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Directory prefix shared by every ResourceItem path below. Each path is formed as MD plus
 * "values/strings.commonMain.cvr", so all accessors in this file read from the same file. Changing
 * this prefix moves every string at once, and the file must then exist at the new location or
 * every lookup will fail.
 */
private const val MD = "composeResources/ralrenix.feature.chats.impl.generated.resources/"

/**
 * The lazy delegate builds the StringResource once, on first read, and returns the same instance
 * afterwards. Kotlin's default lazy mode is synchronized, so two threads reading at the same
 * moment still see one instance. The first argument is the id "string:chat_attachment_failed", and
 * the second is the bare key that the collect function below also uses.
 */
internal val Res.string.chat_attachment_failed: StringResource by lazy {
      StringResource("string:chat_attachment_failed", "chat_attachment_failed", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10, 94),
      ))
    }

internal val Res.string.chat_attachment_too_large: StringResource by lazy {
      // Offsets are chained: 10 + 94 = 104, then the one-byte gap gives 105 here. 105 + 125 = 230,
      // so the following entry begins at 231. Editing or resizing any entry in the data file
      // shifts every later offset, and each of those accessors would then need updating.
      StringResource("string:chat_attachment_too_large", "chat_attachment_too_large", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 105, 125),
      ))
    }

internal val Res.string.chat_back: StringResource by lazy {
      // The span 231 + 33 = 264 is followed by the entry at 265. That entry is chat_call_video,
      // not chat_call. The order of entries in the data file therefore differs from the order of
      // declarations here, and an offset cannot be inferred from an accessor's position in this
      // list.
      StringResource("string:chat_back", "chat_back", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 231, 33),
      ))
    }

internal val Res.string.chat_call: StringResource by lazy {
      // chat_call sits after chat_call_video in the data file: 265 + 55 = 320, then one gap byte
      // gives 321. Its own span, 321 + 41 = 362, ends just before chat_day_today at 363.
      StringResource("string:chat_call", "chat_call", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 321, 41),
      ))
    }

internal val Res.string.chat_call_video: StringResource by lazy {
      // This accessor is declared after chat_call but points to the earlier span, 265 to 319.
      // Swapping the numbers of these two accessors would silently show each one's text under the
      // other's key.
      StringResource("string:chat_call_video", "chat_call_video", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 265, 55),
      ))
    }

internal val Res.string.chat_day_today: StringResource by lazy {
      StringResource("string:chat_day_today", "chat_day_today", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 363, 42),
      ))
    }

internal val Res.string.chat_day_yesterday: StringResource by lazy {
      StringResource("string:chat_day_yesterday", "chat_day_yesterday", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 406, 42),
      ))
    }

internal val Res.string.chat_edited: StringResource by lazy {
      StringResource("string:chat_edited", "chat_edited", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 449, 43),
      ))
    }

internal val Res.string.chat_empty: StringResource by lazy {
      // chat_empty follows chat_empty_hint in the data file. 493 + 143 = 636, and the gap byte
      // gives 637 here. This span ends at 637 + 66 = 703, just before chat_input_hint at 704.
      StringResource("string:chat_empty", "chat_empty", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 637, 66),
      ))
    }

internal val Res.string.chat_empty_hint: StringResource by lazy {
      // At 143 bytes this is one of the larger spans. It sits before chat_empty in the data file
      // although it is declared after it here.
      StringResource("string:chat_empty_hint", "chat_empty_hint", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 493, 143),
      ))
    }

internal val Res.string.chat_input_hint: StringResource by lazy {
      StringResource("string:chat_input_hint", "chat_input_hint", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 704, 75),
      ))
    }

internal val Res.string.chat_load_gap: StringResource by lazy {
      StringResource("string:chat_load_gap", "chat_load_gap", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 780, 77),
      ))
    }

internal val Res.string.chat_load_older: StringResource by lazy {
      StringResource("string:chat_load_older", "chat_load_older", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 858, 75),
      ))
    }

internal val Res.string.chat_meeting_title: StringResource by lazy {
      StringResource("string:chat_meeting_title", "chat_meeting_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 934, 54),
      ))
    }

internal val Res.string.chat_more: StringResource by lazy {
      StringResource("string:chat_more", "chat_more", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 989, 25),
      ))
    }

internal val Res.string.chat_mute: StringResource by lazy {
      StringResource("string:chat_mute", "chat_mute", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1015, 73),
      ))
    }

internal val Res.string.chat_new_messages: StringResource by lazy {
      // This key's entry lies after its three suffixed siblings in the data file. The "one" entry
      // ends at 1246 + 77 = 1323, and 1324 is used here. This span then ends at 1389, before
      // chat_picture_close at 1390.
      StringResource("string:chat_new_messages", "chat_new_messages", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1324, 65),
      ))
    }

internal val Res.string.chat_new_messages_few: StringResource by lazy {
      // The few, many and one variants are three independent StringResource values with their own
      // keys and spans, not one quantity-based resource. Nothing here picks among them by count,
      // so any such choice happens wherever these accessors are read.
      StringResource("string:chat_new_messages_few", "chat_new_messages_few", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1089, 77),
      ))
    }

internal val Res.string.chat_new_messages_many: StringResource by lazy {
      StringResource("string:chat_new_messages_many", "chat_new_messages_many", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1167, 78),
      ))
    }

internal val Res.string.chat_new_messages_one: StringResource by lazy {
      // Span 1246 through 1322. It is the last of the three variants in the data file and directly
      // precedes the unsuffixed chat_new_messages entry.
      StringResource("string:chat_new_messages_one", "chat_new_messages_one", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1246, 77),
      ))
    }

internal val Res.string.chat_picture_close: StringResource by lazy {
      StringResource("string:chat_picture_close", "chat_picture_close", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1390, 46),
      ))
    }

internal val Res.string.chat_picture_fit: StringResource by lazy {
      StringResource("string:chat_picture_fit", "chat_picture_fit", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1437, 44),
      ))
    }

internal val Res.string.chat_picture_original: StringResource by lazy {
      StringResource("string:chat_picture_original", "chat_picture_original", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1482, 53),
      ))
    }

internal val Res.string.chat_reaction_all: StringResource by lazy {
      StringResource("string:chat_reaction_all", "chat_reaction_all", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1536, 53),
      ))
    }

internal val Res.string.chat_reaction_applause: StringResource by lazy {
      StringResource("string:chat_reaction_applause", "chat_reaction_applause", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1590, 62),
      ))
    }

internal val Res.string.chat_reaction_back: StringResource by lazy {
      // Same single-variant pattern: 1653 + 42 = 1695, and chat_reaction_congratulations starts at
      // 1696. The reaction keys are contiguous in the data file, from 1536 up to 1969.
      StringResource("string:chat_reaction_back", "chat_reaction_back", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1653, 42),
      ))
    }

internal val Res.string.chat_reaction_congratulations: StringResource by lazy {
      StringResource("string:chat_reaction_congratulations", "chat_reaction_congratulations", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1696, 65),
      ))
    }

internal val Res.string.chat_reaction_funny: StringResource by lazy {
      StringResource("string:chat_reaction_funny", "chat_reaction_funny", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1762, 43),
      ))
    }

internal val Res.string.chat_reaction_like: StringResource by lazy {
      StringResource("string:chat_reaction_like", "chat_reaction_like", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1806, 50),
      ))
    }

internal val Res.string.chat_reaction_support: StringResource by lazy {
      StringResource("string:chat_reaction_support", "chat_reaction_support", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1857, 61),
      ))
    }

internal val Res.string.chat_reaction_surprised: StringResource by lazy {
      StringResource("string:chat_reaction_surprised", "chat_reaction_surprised", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1919, 51),
      ))
    }

internal val Res.string.chat_reply: StringResource by lazy {
      // chat_reply comes after chat_reply_cancel in the data file: 1971 + 61 = 2032, then one gap
      // byte gives 2033. Its span ends at 2074, and chat_retry begins at 2076.
      StringResource("string:chat_reply", "chat_reply", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2033, 42),
      ))
    }

internal val Res.string.chat_reply_cancel: StringResource by lazy {
      StringResource("string:chat_reply_cancel", "chat_reply_cancel", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1971, 61),
      ))
    }

internal val Res.string.chat_retry: StringResource by lazy {
      // The 114-byte span runs from 2076 to 2189. chat_sending_picture follows at 2191.
      StringResource("string:chat_retry", "chat_retry", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2076, 114),
      ))
    }

internal val Res.string.chat_send: StringResource by lazy {
      // chat_send is stored after chat_sending_picture: 2191 + 72 = 2263, then one gap byte gives
      // 2264. The span ends at 2304, and chat_status_offline starts at 2306.
      StringResource("string:chat_send", "chat_send", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2264, 41),
      ))
    }

internal val Res.string.chat_sending_picture: StringResource by lazy {
      StringResource("string:chat_sending_picture", "chat_sending_picture", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2191, 72),
      ))
    }

internal val Res.string.chat_status_offline: StringResource by lazy {
      StringResource("string:chat_status_offline", "chat_status_offline", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2306, 51),
      ))
    }

internal val Res.string.chat_status_online: StringResource by lazy {
      StringResource("string:chat_status_online", "chat_status_online", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2358, 42),
      ))
    }

internal val Res.string.chat_typing_header: StringResource by lazy {
      StringResource("string:chat_typing_header", "chat_typing_header", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2401, 54),
      ))
    }

internal val Res.string.chat_typing_many: StringResource by lazy {
      // The typing keys are stored in declaration order: header at 2401, many at 2456 and one at
      // 2513. Each starts one byte after the previous span ends, for example 2401 + 54 = 2455.
      StringResource("string:chat_typing_many", "chat_typing_many", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2456, 56),
      ))
    }

internal val Res.string.chat_typing_one: StringResource by lazy {
      StringResource("string:chat_typing_one", "chat_typing_one", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2513, 55),
      ))
    }

internal val Res.string.chat_unknown_peer: StringResource by lazy {
      StringResource("string:chat_unknown_peer", "chat_unknown_peer", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2569, 49),
      ))
    }

internal val Res.string.chat_unmute: StringResource by lazy {
      StringResource("string:chat_unmute", "chat_unmute", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2619, 71),
      ))
    }

internal val Res.string.chats_attachment_audio: StringResource by lazy {
      // The chats_ prefixed keys continue in the same data file, with no separate path.
      // chats_attachment_audio starts at 2691, right after chat_unmute ends at 2619 + 71 = 2690.
      StringResource("string:chats_attachment_audio", "chats_attachment_audio", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2691, 46),
      ))
    }

internal val Res.string.chats_attachment_file: StringResource by lazy {
      StringResource("string:chats_attachment_file", "chats_attachment_file", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2738, 41),
      ))
    }

internal val Res.string.chats_attachment_photo: StringResource by lazy {
      StringResource("string:chats_attachment_photo", "chats_attachment_photo", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2780, 42),
      ))
    }

internal val Res.string.chats_attachment_video: StringResource by lazy {
      StringResource("string:chats_attachment_video", "chats_attachment_video", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2823, 46),
      ))
    }

internal val Res.string.chats_empty: StringResource by lazy {
      // chats_empty sits after its channels, groups, hint and personal siblings in the data file.
      // The personal entry ends at 3155 + 68 = 3223, and 3224 is used here.
      StringResource("string:chats_empty", "chats_empty", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3224, 55),
      ))
    }

internal val Res.string.chats_empty_channels: StringResource by lazy {
      StringResource("string:chats_empty_channels", "chats_empty_channels", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2870, 56),
      ))
    }

internal val Res.string.chats_empty_groups: StringResource by lazy {
      StringResource("string:chats_empty_groups", "chats_empty_groups", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2927, 74),
      ))
    }

internal val Res.string.chats_empty_hint: StringResource by lazy {
      // The 152-byte span runs from 3002 to 3153. chats_empty_personal follows at 3155.
      StringResource("string:chats_empty_hint", "chats_empty_hint", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3002, 152),
      ))
    }

internal val Res.string.chats_empty_personal: StringResource by lazy {
      StringResource("string:chats_empty_personal", "chats_empty_personal", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3155, 68),
      ))
    }

internal val Res.string.chats_filter_all: StringResource by lazy {
      StringResource("string:chats_filter_all", "chats_filter_all", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3280, 32),
      ))
    }

internal val Res.string.chats_filter_channels: StringResource by lazy {
      StringResource("string:chats_filter_channels", "chats_filter_channels", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3313, 45),
      ))
    }

internal val Res.string.chats_filter_groups: StringResource by lazy {
      StringResource("string:chats_filter_groups", "chats_filter_groups", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3359, 43),
      ))
    }

internal val Res.string.chats_filter_personal: StringResource by lazy {
      StringResource("string:chats_filter_personal", "chats_filter_personal", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3403, 45),
      ))
    }

internal val Res.string.chats_nothing_found: StringResource by lazy {
      StringResource("string:chats_nothing_found", "chats_nothing_found", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3449, 71),
      ))
    }

internal val Res.string.chats_open_contacts: StringResource by lazy {
      StringResource("string:chats_open_contacts", "chats_open_contacts", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3521, 71),
      ))
    }

internal val Res.string.chats_preview_audio: StringResource by lazy {
      StringResource("string:chats_preview_audio", "chats_preview_audio", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3593, 43),
      ))
    }

internal val Res.string.chats_preview_call: StringResource by lazy {
      StringResource("string:chats_preview_call", "chats_preview_call", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3637, 42),
      ))
    }

internal val Res.string.chats_preview_file: StringResource by lazy {
      StringResource("string:chats_preview_file", "chats_preview_file", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3680, 38),
      ))
    }

internal val Res.string.chats_preview_joined: StringResource by lazy {
      StringResource("string:chats_preview_joined", "chats_preview_joined", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3719, 88),
      ))
    }

internal val Res.string.chats_preview_left: StringResource by lazy {
      StringResource("string:chats_preview_left", "chats_preview_left", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3808, 66),
      ))
    }

internal val Res.string.chats_preview_new_message: StringResource by lazy {
      // Span 3875 through 3947. chats_preview_none follows at 3949.
      StringResource("string:chats_preview_new_message", "chats_preview_new_message", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3875, 73),
      ))
    }

internal val Res.string.chats_preview_none: StringResource by lazy {
      StringResource("string:chats_preview_none", "chats_preview_none", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3949, 62),
      ))
    }

internal val Res.string.chats_preview_photo: StringResource by lazy {
      StringResource("string:chats_preview_photo", "chats_preview_photo", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4012, 39),
      ))
    }

internal val Res.string.chats_preview_video: StringResource by lazy {
      // chats_preview_video is stored after chats_preview_video_circle: 4052 + 66 = 4118, then one
      // gap byte gives 4119. Its span ends at 4161, and chats_search_back begins at 4163.
      StringResource("string:chats_preview_video", "chats_preview_video", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4119, 43),
      ))
    }

internal val Res.string.chats_preview_video_circle: StringResource by lazy {
      StringResource("string:chats_preview_video_circle", "chats_preview_video_circle", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4052, 66),
      ))
    }

internal val Res.string.chats_search_back: StringResource by lazy {
      StringResource("string:chats_search_back", "chats_search_back", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4163, 41),
      ))
    }

internal val Res.string.chats_search_clear: StringResource by lazy {
      StringResource("string:chats_search_clear", "chats_search_clear", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4205, 62),
      ))
    }

internal val Res.string.chats_search_hint: StringResource by lazy {
      StringResource("string:chats_search_hint", "chats_search_hint", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4268, 61),
      ))
    }

internal val Res.string.chats_search_open: StringResource by lazy {
      StringResource("string:chats_search_open", "chats_search_open", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4330, 41),
      ))
    }

internal val Res.string.chats_stale: StringResource by lazy {
      // The 107-byte span runs from 4372 to 4478. chats_title then starts at 4372 + 107 + 1 =
      // 4480.
      StringResource("string:chats_stale", "chats_stale", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4372, 107),
      ))
    }

internal val Res.string.chats_title: StringResource by lazy {
      StringResource("string:chats_title", "chats_title", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4480, 31),
      ))
    }

internal val Res.string.chats_weekday_fri: StringResource by lazy {
      // The seven weekday entries are each 33 bytes. They sit back to back with a 34-byte stride
      // (33 bytes plus the gap byte): fri 4512, mon 4546, sat 4580, sun 4614, thu 4648, tue 4682,
      // wed 4716. In the data file they run in the same key order as declared here.
      StringResource("string:chats_weekday_fri", "chats_weekday_fri", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4512, 33),
      ))
    }

internal val Res.string.chats_weekday_mon: StringResource by lazy {
      StringResource("string:chats_weekday_mon", "chats_weekday_mon", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4546, 33),
      ))
    }

internal val Res.string.chats_weekday_sat: StringResource by lazy {
      StringResource("string:chats_weekday_sat", "chats_weekday_sat", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4580, 33),
      ))
    }

internal val Res.string.chats_weekday_sun: StringResource by lazy {
      StringResource("string:chats_weekday_sun", "chats_weekday_sun", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4614, 33),
      ))
    }

internal val Res.string.chats_weekday_thu: StringResource by lazy {
      StringResource("string:chats_weekday_thu", "chats_weekday_thu", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4648, 33),
      ))
    }

internal val Res.string.chats_weekday_tue: StringResource by lazy {
      StringResource("string:chats_weekday_tue", "chats_weekday_tue", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4682, 33),
      ))
    }

internal val Res.string.chats_weekday_wed: StringResource by lazy {
      // This is the last weekday span, covering bytes 4716 through 4748. It has the highest offset
      // referenced in this file.
      StringResource("string:chats_weekday_wed", "chats_weekday_wed", setOf(
        ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4716, 33),
      ))
    }

/**
 * Callers must opt in to InternalResourceApi to call this function. It adds entries to the map
 * passed in and returns nothing. Entries already in the map under other keys are left alone, while
 * an existing entry with one of these keys is overwritten by put. The map must be mutable.
 */
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  // Reading Res.string.chat_attachment_failed here builds its StringResource if that has not
  // happened yet. After the first call to this function, every listed accessor has been built and
  // cached, and later calls store those same instances.
  map.put("chat_attachment_failed", Res.string.chat_attachment_failed)
  map.put("chat_attachment_too_large", Res.string.chat_attachment_too_large)
  map.put("chat_back", Res.string.chat_back)
  map.put("chat_call", Res.string.chat_call)
  map.put("chat_call_video", Res.string.chat_call_video)
  map.put("chat_day_today", Res.string.chat_day_today)
  map.put("chat_day_yesterday", Res.string.chat_day_yesterday)
  map.put("chat_edited", Res.string.chat_edited)
  map.put("chat_empty", Res.string.chat_empty)
  map.put("chat_empty_hint", Res.string.chat_empty_hint)
  map.put("chat_input_hint", Res.string.chat_input_hint)
  map.put("chat_load_gap", Res.string.chat_load_gap)
  map.put("chat_load_older", Res.string.chat_load_older)
  map.put("chat_meeting_title", Res.string.chat_meeting_title)
  map.put("chat_more", Res.string.chat_more)
  map.put("chat_mute", Res.string.chat_mute)
  // The map key must match the second StringResource argument of the accessor it stores. A
  // mismatch would make a lookup by key return a resource whose own key differs.
  map.put("chat_new_messages", Res.string.chat_new_messages)
  // The few, many and one variants are stored as separate map entries, in the same order as the
  // accessors are declared above.
  map.put("chat_new_messages_few", Res.string.chat_new_messages_few)
  map.put("chat_new_messages_many", Res.string.chat_new_messages_many)
  map.put("chat_new_messages_one", Res.string.chat_new_messages_one)
  map.put("chat_picture_close", Res.string.chat_picture_close)
  map.put("chat_picture_fit", Res.string.chat_picture_fit)
  map.put("chat_picture_original", Res.string.chat_picture_original)
  map.put("chat_reaction_all", Res.string.chat_reaction_all)
  map.put("chat_reaction_applause", Res.string.chat_reaction_applause)
  map.put("chat_reaction_back", Res.string.chat_reaction_back)
  map.put("chat_reaction_congratulations", Res.string.chat_reaction_congratulations)
  map.put("chat_reaction_funny", Res.string.chat_reaction_funny)
  map.put("chat_reaction_like", Res.string.chat_reaction_like)
  map.put("chat_reaction_support", Res.string.chat_reaction_support)
  map.put("chat_reaction_surprised", Res.string.chat_reaction_surprised)
  map.put("chat_reply", Res.string.chat_reply)
  map.put("chat_reply_cancel", Res.string.chat_reply_cancel)
  map.put("chat_retry", Res.string.chat_retry)
  map.put("chat_send", Res.string.chat_send)
  map.put("chat_sending_picture", Res.string.chat_sending_picture)
  map.put("chat_status_offline", Res.string.chat_status_offline)
  map.put("chat_status_online", Res.string.chat_status_online)
  map.put("chat_typing_header", Res.string.chat_typing_header)
  map.put("chat_typing_many", Res.string.chat_typing_many)
  map.put("chat_typing_one", Res.string.chat_typing_one)
  map.put("chat_unknown_peer", Res.string.chat_unknown_peer)
  map.put("chat_unmute", Res.string.chat_unmute)
  // The chats_ prefixed keys share this map with the chat_ keys. Because neither prefix is a full
  // key of the other group, no put here overwrites an earlier one in the same call.
  map.put("chats_attachment_audio", Res.string.chats_attachment_audio)
  map.put("chats_attachment_file", Res.string.chats_attachment_file)
  map.put("chats_attachment_photo", Res.string.chats_attachment_photo)
  map.put("chats_attachment_video", Res.string.chats_attachment_video)
  map.put("chats_empty", Res.string.chats_empty)
  map.put("chats_empty_channels", Res.string.chats_empty_channels)
  map.put("chats_empty_groups", Res.string.chats_empty_groups)
  map.put("chats_empty_hint", Res.string.chats_empty_hint)
  map.put("chats_empty_personal", Res.string.chats_empty_personal)
  map.put("chats_filter_all", Res.string.chats_filter_all)
  map.put("chats_filter_channels", Res.string.chats_filter_channels)
  map.put("chats_filter_groups", Res.string.chats_filter_groups)
  map.put("chats_filter_personal", Res.string.chats_filter_personal)
  map.put("chats_nothing_found", Res.string.chats_nothing_found)
  map.put("chats_open_contacts", Res.string.chats_open_contacts)
  map.put("chats_preview_audio", Res.string.chats_preview_audio)
  map.put("chats_preview_call", Res.string.chats_preview_call)
  map.put("chats_preview_file", Res.string.chats_preview_file)
  map.put("chats_preview_joined", Res.string.chats_preview_joined)
  map.put("chats_preview_left", Res.string.chats_preview_left)
  map.put("chats_preview_new_message", Res.string.chats_preview_new_message)
  map.put("chats_preview_none", Res.string.chats_preview_none)
  map.put("chats_preview_photo", Res.string.chats_preview_photo)
  map.put("chats_preview_video", Res.string.chats_preview_video)
  map.put("chats_preview_video_circle", Res.string.chats_preview_video_circle)
  map.put("chats_search_back", Res.string.chats_search_back)
  map.put("chats_search_clear", Res.string.chats_search_clear)
  map.put("chats_search_hint", Res.string.chats_search_hint)
  map.put("chats_search_open", Res.string.chats_search_open)
  map.put("chats_stale", Res.string.chats_stale)
  map.put("chats_title", Res.string.chats_title)
  // The weekday keys are put in key order (fri, mon, sat, sun, thu, tue, wed), matching their
  // declaration order and their order in the data file.
  map.put("chats_weekday_fri", Res.string.chats_weekday_fri)
  map.put("chats_weekday_mon", Res.string.chats_weekday_mon)
  map.put("chats_weekday_sat", Res.string.chats_weekday_sat)
  map.put("chats_weekday_sun", Res.string.chats_weekday_sun)
  map.put("chats_weekday_thu", Res.string.chats_weekday_thu)
  map.put("chats_weekday_tue", Res.string.chats_weekday_tue)
  // This last put matches the last accessor declared above. Adding a new accessor without a
  // matching put leaves it readable through the property but absent from any map filled by this
  // function.
  map.put("chats_weekday_wed", Res.string.chats_weekday_wed)
}
