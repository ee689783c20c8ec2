/*
 * Links each contacts string key to a StringResource that points at a byte range inside one packed
 * strings file. The resources can be reached through typed properties or through a map keyed by
 * name. A private object holds one lazily built StringResource per key. Each internal extension
 * getter on Res.string returns the matching object property, and the collector function fills a
 * caller's map by reading those same getters. Nothing is built until a getter or the collector
 * first touches it, and after that the same instance is returned. Property name, getter name and
 * map key are spelled identically for every entry, which is what makes a lookup by name and a
 * lookup by property reach the same resource.
 */
package ralrenix.feature.contacts.impl.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * The library's opt-in marker is carried by this function, so any code that calls it must itself
 * opt in to the internal resource API. It writes one entry per key into the map it is given,
 * sixty-six in all. Each write reads a Res.string getter, which forces that resource's lazy
 * initializer, so one call builds every StringResource in the file. MutableMap.put replaces an
 * existing entry that has the same key and the returned old value is discarded. The function never
 * removes entries, so keys already in the map that are not listed here survive.
 */
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  // The map key is the bare resource key, without the "string:" prefix that the StringResource id
  // carries. A lookup by name must use "contacts_card_back", not "string:contacts_card_back",
  // because map lookup compares the whole string exactly.
  map.put("contacts_card_back", Res.string.contacts_card_back)
  map.put("contacts_card_bio", Res.string.contacts_card_bio)
  map.put("contacts_card_birth_date", Res.string.contacts_card_birth_date)
  map.put("contacts_card_call", Res.string.contacts_card_call)
  map.put("contacts_card_call_video", Res.string.contacts_card_call_video)
  map.put("contacts_card_email", Res.string.contacts_card_email)
  map.put("contacts_card_footprint", Res.string.contacts_card_footprint)
  map.put("contacts_card_gender", Res.string.contacts_card_gender)
  // The three gender values are separate keys next to contacts_card_gender. Adding another value
  // takes a put here, a lazy property in the object and a getter, or one of the two access routes
  // will not know the key.
  map.put("contacts_card_gender_female", Res.string.contacts_card_gender_female)
  map.put("contacts_card_gender_male", Res.string.contacts_card_gender_male)
  map.put("contacts_card_gender_other", Res.string.contacts_card_gender_other)
  map.put("contacts_card_last_seen", Res.string.contacts_card_last_seen)
  // contacts_card_meeting_no_date and contacts_card_meetings are distinct keys even though they
  // share a long prefix. No prefix or partial matching happens, so each must be spelled in full.
  map.put("contacts_card_meeting_no_date", Res.string.contacts_card_meeting_no_date)
  map.put("contacts_card_meetings", Res.string.contacts_card_meetings)
  map.put("contacts_card_meetings_empty", Res.string.contacts_card_meetings_empty)
  map.put("contacts_card_meetings_offline", Res.string.contacts_card_meetings_offline)
  map.put("contacts_card_missing", Res.string.contacts_card_missing)
  map.put("contacts_card_missing_hint", Res.string.contacts_card_missing_hint)
  map.put("contacts_card_number", Res.string.contacts_card_number)
  map.put("contacts_card_phone", Res.string.contacts_card_phone)
  map.put("contacts_card_status_offline", Res.string.contacts_card_status_offline)
  map.put("contacts_card_status_online", Res.string.contacts_card_status_online)
  map.put("contacts_card_today", Res.string.contacts_card_today)
  map.put("contacts_card_write", Res.string.contacts_card_write)
  map.put("contacts_card_yesterday", Res.string.contacts_card_yesterday)
  // The puts run in alphabetical key order. That order only affects the map's insertion order,
  // never which resource a key resolves to, and it has no tie to where each string sits in the
  // packed file.
  map.put("contacts_empty", Res.string.contacts_empty)
  map.put("contacts_empty_failed", Res.string.contacts_empty_failed)
  map.put("contacts_empty_failed_hint", Res.string.contacts_empty_failed_hint)
  map.put("contacts_empty_offline", Res.string.contacts_empty_offline)
  map.put("contacts_everyone", Res.string.contacts_everyone)
  map.put("contacts_group_cancel", Res.string.contacts_group_cancel)
  map.put("contacts_group_create", Res.string.contacts_group_create)
  map.put("contacts_group_create_confirm", Res.string.contacts_group_create_confirm)
  map.put("contacts_group_dialog_title", Res.string.contacts_group_dialog_title)
  map.put("contacts_group_error_duplicate", Res.string.contacts_group_error_duplicate)
  map.put("contacts_group_error_empty_name", Res.string.contacts_group_error_empty_name)
  map.put("contacts_group_error_empty_tag", Res.string.contacts_group_error_empty_tag)
  map.put("contacts_group_error_failed", Res.string.contacts_group_error_failed)
  map.put("contacts_group_error_not_allowed", Res.string.contacts_group_error_not_allowed)
  map.put("contacts_group_exists", Res.string.contacts_group_exists)
  map.put("contacts_group_hint_text", Res.string.contacts_group_hint_text)
  map.put("contacts_group_hint_title", Res.string.contacts_group_hint_title)
  map.put("contacts_group_link", Res.string.contacts_group_link)
  map.put("contacts_group_link_copied", Res.string.contacts_group_link_copied)
  map.put("contacts_group_name_hint", Res.string.contacts_group_name_hint)
  map.put("contacts_group_tag_help", Res.string.contacts_group_tag_help)
  map.put("contacts_group_tag_hint", Res.string.contacts_group_tag_hint)
  map.put("contacts_no_group", Res.string.contacts_no_group)
  map.put("contacts_nothing_found", Res.string.contacts_nothing_found)
  map.put("contacts_nothing_found_hint", Res.string.contacts_nothing_found_hint)
  // contacts_people_one, _few and _many are registered as three ordinary StringResource values,
  // not as one plural resource. Nothing in this function relates them to a count or to each other.
  map.put("contacts_people_few", Res.string.contacts_people_few)
  map.put("contacts_people_many", Res.string.contacts_people_many)
  map.put("contacts_people_one", Res.string.contacts_people_one)
  map.put("contacts_people_online", Res.string.contacts_people_online)
  map.put("contacts_picker_cancel", Res.string.contacts_picker_cancel)
  map.put("contacts_picker_confirm", Res.string.contacts_picker_confirm)
  map.put("contacts_picker_empty", Res.string.contacts_picker_empty)
  map.put("contacts_picker_selected", Res.string.contacts_picker_selected)
  map.put("contacts_picker_title", Res.string.contacts_picker_title)
  map.put("contacts_search_back", Res.string.contacts_search_back)
  map.put("contacts_search_clear", Res.string.contacts_search_clear)
  map.put("contacts_search_hint", Res.string.contacts_search_hint)
  map.put("contacts_search_open", Res.string.contacts_search_open)
  map.put("contacts_stale", Res.string.contacts_stale)
  map.put("contacts_title", Res.string.contacts_title)
  // This is the last put. Its resource also holds the highest byte range in the file (5711 plus
  // 28), but that match with list position is a coincidence, as the out-of-order offsets further
  // down show.
  map.put("contacts_you", Res.string.contacts_you)
}

/**
 * The object is private, so its properties are reached only through the Res.string getters below
 * and, through those, the collector above. As a Kotlin object it is created on first access to any
 * member. Each property is a by-lazy delegate in the default synchronized mode, so simultaneous
 * first reads build a given StringResource once and later reads return the cached one. The OptIn
 * annotation lets these initializers use the internal resource API without spreading the opt-in
 * requirement to users of the object.
 */
@OptIn(InternalResourceApi::class)
private object CommonMainString0 {
  /**
   * Every property follows one pattern: the id "string:" plus the key, then the bare key, then a
   * set with a single ResourceItem. That item's empty qualifier set makes it the default variant,
   * bound to no locale or theme. Its two numbers are a byte offset and a length in the packed
   * file, so this string occupies bytes 256 up to, but not including, 298. No entry in this file
   * starts before 256.
   */
  public val contacts_card_back: StringResource by 
      lazy { StringResource("string:contacts_card_back", "contacts_card_back", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 256, 42),
      )) }

  /**
   * This entry starts at 299, one byte after contacts_card_back ends at 298. The next one starts
   * at 341, one byte after this one ends at 340 (299 plus 41). Offset and length must match the
   * packed file exactly, or a read takes in part of a neighbouring entry or cuts this one short.
   */
  public val contacts_card_bio: StringResource by 
      lazy { StringResource("string:contacts_card_bio", "contacts_card_bio", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 299, 41),
      )) }

  public val contacts_card_birth_date: StringResource by 
      lazy { StringResource("string:contacts_card_birth_date", "contacts_card_birth_date", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 341, 68),
      )) }

  /**
   * Offsets do not follow declaration order. contacts_card_call_video occupies 410 to 457 and is
   * declared after this property, yet it is stored before it, so this range starts at 459 and ends
   * before 509, just ahead of contacts_card_email at 510.
   */
  public val contacts_card_call: StringResource by 
      lazy { StringResource("string:contacts_card_call", "contacts_card_call", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 459, 50),
      )) }

  public val contacts_card_call_video: StringResource by 
      lazy { StringResource("string:contacts_card_call_video", "contacts_card_call_video", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 410, 48),
      )) }

  public val contacts_card_email: StringResource by 
      lazy { StringResource("string:contacts_card_email", "contacts_card_email", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 510, 35),
      )) }

  public val contacts_card_footprint: StringResource by 
      lazy { StringResource("string:contacts_card_footprint", "contacts_card_footprint", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 546, 67),
      )) }

  /**
   * This entry is declared first of the four gender entries but stored last.
   * contacts_card_gender_female covers 614 to 668, male 670 to 722 and other 724 to 773, and only
   * then does this 36-byte range begin at 775.
   */
  public val contacts_card_gender: StringResource by 
      lazy { StringResource("string:contacts_card_gender", "contacts_card_gender", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 775, 36),
      )) }

  public val contacts_card_gender_female: StringResource by 
      lazy { StringResource("string:contacts_card_gender_female", "contacts_card_gender_female", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 614, 55),
      )) }

  public val contacts_card_gender_male: StringResource by 
      lazy { StringResource("string:contacts_card_gender_male", "contacts_card_gender_male", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 670, 53),
      )) }

  public val contacts_card_gender_other: StringResource by 
      lazy { StringResource("string:contacts_card_gender_other", "contacts_card_gender_other", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 724, 50),
      )) }

  public val contacts_card_last_seen: StringResource by 
      lazy { StringResource("string:contacts_card_last_seen", "contacts_card_last_seen", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 812, 67),
      )) }

  /**
   * The ranges in this group chain as follows: 880 plus 73 ends at 953,
   * contacts_card_meetings_empty runs from 954 to 1057, and contacts_card_meetings_offline starts
   * at 1059. contacts_card_meetings is declared before the other two but sits after them, at 1186.
   */
  public val contacts_card_meeting_no_date: StringResource by 
      lazy { StringResource("string:contacts_card_meeting_no_date", "contacts_card_meeting_no_date", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 880, 73),
      )) }

  public val contacts_card_meetings: StringResource by 
      lazy { StringResource("string:contacts_card_meetings", "contacts_card_meetings", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1186, 102),
      )) }

  public val contacts_card_meetings_empty: StringResource by 
      lazy { StringResource("string:contacts_card_meetings_empty", "contacts_card_meetings_empty", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 954, 104),
      )) }

  public val contacts_card_meetings_offline: StringResource by 
      lazy { StringResource("string:contacts_card_meetings_offline", "contacts_card_meetings_offline", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1059, 126),
      )) }

  /**
   * This entry is stored after contacts_card_missing_hint, which runs from 1289 to 1426, so its
   * own range is 1428 to 1528. If the packed file is rebuilt with different text, both pairs
   * change and must be kept in step with it.
   */
  public val contacts_card_missing: StringResource by 
      lazy { StringResource("string:contacts_card_missing", "contacts_card_missing", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1428, 101),
      )) }

  public val contacts_card_missing_hint: StringResource by 
      lazy { StringResource("string:contacts_card_missing_hint", "contacts_card_missing_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1289, 138),
      )) }

  /**
   * This entry ends at 1602 (1530 plus 72). contacts_card_phone follows at 1603 and ends at 1650,
   * and contacts_card_status_offline starts at 1651, so these three are stored in declaration
   * order.
   */
  public val contacts_card_number: StringResource by 
      lazy { StringResource("string:contacts_card_number", "contacts_card_number", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1530, 72),
      )) }

  public val contacts_card_phone: StringResource by 
      lazy { StringResource("string:contacts_card_phone", "contacts_card_phone", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1603, 47),
      )) }

  public val contacts_card_status_offline: StringResource by 
      lazy { StringResource("string:contacts_card_status_offline", "contacts_card_status_offline", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1651, 60),
      )) }

  /**
   * This entry begins at 1712, right after contacts_card_status_offline ends at 1711 (1651 plus
   * 60). Here the offline entry comes first in both declaration and file.
   */
  public val contacts_card_status_online: StringResource by 
      lazy { StringResource("string:contacts_card_status_online", "contacts_card_status_online", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1712, 51),
      )) }

  public val contacts_card_today: StringResource by 
      lazy { StringResource("string:contacts_card_today", "contacts_card_today", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1764, 47),
      )) }

  public val contacts_card_write: StringResource by 
      lazy { StringResource("string:contacts_card_write", "contacts_card_write", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1812, 51),
      )) }

  public val contacts_card_yesterday: StringResource by 
      lazy { StringResource("string:contacts_card_yesterday", "contacts_card_yesterday", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1864, 47),
      )) }

  /**
   * This entry is declared first of the four contacts_empty* entries but stored last. The file
   * order is failed_hint (1912 to 2053), failed (2055 to 2163), offline (2165 to 2338), and then
   * this range from 2340.
   */
  public val contacts_empty: StringResource by 
      lazy { StringResource("string:contacts_empty", "contacts_empty", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2340, 70),
      )) }

  public val contacts_empty_failed: StringResource by 
      lazy { StringResource("string:contacts_empty_failed", "contacts_empty_failed", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2055, 109),
      )) }

  public val contacts_empty_failed_hint: StringResource by 
      lazy { StringResource("string:contacts_empty_failed_hint", "contacts_empty_failed_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1912, 142),
      )) }

  public val contacts_empty_offline: StringResource by 
      lazy { StringResource("string:contacts_empty_offline", "contacts_empty_offline", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2165, 174),
      )) }

  public val contacts_everyone: StringResource by 
      lazy { StringResource("string:contacts_everyone", "contacts_everyone", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2411, 49),
      )) }

  /**
   * This entry starts at 2461, one byte past contacts_everyone's end at 2460 (2411 plus 49). After
   * it, contacts_group_create_confirm at 2507 is stored before contacts_group_create at 2565, the
   * reverse of their declaration order.
   */
  public val contacts_group_cancel: StringResource by 
      lazy { StringResource("string:contacts_group_cancel", "contacts_group_cancel", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2461, 45),
      )) }

  public val contacts_group_create: StringResource by 
      lazy { StringResource("string:contacts_group_create", "contacts_group_create", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2565, 93),
      )) }

  public val contacts_group_create_confirm: StringResource by 
      lazy { StringResource("string:contacts_group_create_confirm", "contacts_group_create_confirm", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2507, 57),
      )) }

  public val contacts_group_dialog_title: StringResource by 
      lazy { StringResource("string:contacts_group_dialog_title", "contacts_group_dialog_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2659, 79),
      )) }

  public val contacts_group_error_duplicate: StringResource by 
      lazy { StringResource("string:contacts_group_error_duplicate", "contacts_group_error_duplicate", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2739, 86),
      )) }

  public val contacts_group_error_empty_name: StringResource by 
      lazy { StringResource("string:contacts_group_error_empty_name", "contacts_group_error_empty_name", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2826, 99),
      )) }

  public val contacts_group_error_empty_tag: StringResource by 
      lazy { StringResource("string:contacts_group_error_empty_tag", "contacts_group_error_empty_tag", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 2926, 134),
      )) }

  /**
   * This entry begins at 3061, one byte after contacts_group_error_empty_tag ends at 3060 (2926
   * plus 134). It is followed by contacts_group_error_not_allowed, which runs from 3213 to 3388.
   */
  public val contacts_group_error_failed: StringResource by 
      lazy { StringResource("string:contacts_group_error_failed", "contacts_group_error_failed", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3061, 151),
      )) }

  public val contacts_group_error_not_allowed: StringResource by 
      lazy { StringResource("string:contacts_group_error_not_allowed", "contacts_group_error_not_allowed", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3213, 176),
      )) }

  public val contacts_group_exists: StringResource by 
      lazy { StringResource("string:contacts_group_exists", "contacts_group_exists", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3390, 237),
      )) }

  /**
   * This is the longest range here, at 280 bytes, from 3628 up to 3908. contacts_group_hint_title
   * follows at 3909 and ends before 4026, even though the title is declared after this text.
   */
  public val contacts_group_hint_text: StringResource by 
      lazy { StringResource("string:contacts_group_hint_text", "contacts_group_hint_text", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3628, 280),
      )) }

  public val contacts_group_hint_title: StringResource by 
      lazy { StringResource("string:contacts_group_hint_title", "contacts_group_hint_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 3909, 117),
      )) }

  /**
   * This entry is stored after contacts_group_link_copied, which runs from 4027 to 4108, although
   * it is declared before it. It ends at 4189, and contacts_group_name_hint starts at 4190.
   */
  public val contacts_group_link: StringResource by 
      lazy { StringResource("string:contacts_group_link", "contacts_group_link", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4110, 79),
      )) }

  public val contacts_group_link_copied: StringResource by 
      lazy { StringResource("string:contacts_group_link_copied", "contacts_group_link_copied", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4027, 82),
      )) }

  public val contacts_group_name_hint: StringResource by 
      lazy { StringResource("string:contacts_group_name_hint", "contacts_group_name_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4190, 56),
      )) }

  public val contacts_group_tag_help: StringResource by 
      lazy { StringResource("string:contacts_group_tag_help", "contacts_group_tag_help", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4247, 171),
      )) }

  public val contacts_group_tag_hint: StringResource by 
      lazy { StringResource("string:contacts_group_tag_hint", "contacts_group_tag_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4419, 67),
      )) }

  public val contacts_no_group: StringResource by 
      lazy { StringResource("string:contacts_no_group", "contacts_no_group", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4487, 53),
      )) }

  /**
   * This entry starts at 4629, right after contacts_nothing_found_hint ends at 4628 (4541 plus
   * 87), so the hint is stored first although it is declared second.
   */
  public val contacts_nothing_found: StringResource by 
      lazy { StringResource("string:contacts_nothing_found", "contacts_nothing_found", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4629, 70),
      )) }

  public val contacts_nothing_found_hint: StringResource by 
      lazy { StringResource("string:contacts_nothing_found_hint", "contacts_nothing_found_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4541, 87),
      )) }

  /**
   * The four contacts_people_* entries sit back to back in declaration order: few from 4700, many
   * from 4756, one from 4813 and online from 4869. Each starts one byte past the previous end, for
   * example 4700 plus 55 ends at 4755.
   */
  public val contacts_people_few: StringResource by 
      lazy { StringResource("string:contacts_people_few", "contacts_people_few", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4700, 55),
      )) }

  public val contacts_people_many: StringResource by 
      lazy { StringResource("string:contacts_people_many", "contacts_people_many", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4756, 56),
      )) }

  public val contacts_people_one: StringResource by 
      lazy { StringResource("string:contacts_people_one", "contacts_people_one", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4813, 55),
      )) }

  public val contacts_people_online: StringResource by 
      lazy { StringResource("string:contacts_people_online", "contacts_people_online", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4869, 66),
      )) }

  public val contacts_picker_cancel: StringResource by 
      lazy { StringResource("string:contacts_picker_cancel", "contacts_picker_cancel", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4936, 46),
      )) }

  /**
   * This entry runs from 4983 to 5061. contacts_picker_empty follows at 5063, and the picker
   * entries keep declaration order through contacts_picker_title, which ends before 5267.
   */
  public val contacts_picker_confirm: StringResource by 
      lazy { StringResource("string:contacts_picker_confirm", "contacts_picker_confirm", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 4983, 79),
      )) }

  public val contacts_picker_empty: StringResource by 
      lazy { StringResource("string:contacts_picker_empty", "contacts_picker_empty", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5063, 69),
      )) }

  public val contacts_picker_selected: StringResource by 
      lazy { StringResource("string:contacts_picker_selected", "contacts_picker_selected", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5133, 60),
      )) }

  public val contacts_picker_title: StringResource by 
      lazy { StringResource("string:contacts_picker_title", "contacts_picker_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5194, 73),
      )) }

  public val contacts_search_back: StringResource by 
      lazy { StringResource("string:contacts_search_back", "contacts_search_back", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5268, 64),
      )) }

  public val contacts_search_clear: StringResource by 
      lazy { StringResource("string:contacts_search_clear", "contacts_search_clear", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5333, 65),
      )) }

  public val contacts_search_hint: StringResource by 
      lazy { StringResource("string:contacts_search_hint", "contacts_search_hint", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5399, 76),
      )) }

  public val contacts_search_open: StringResource by 
      lazy { StringResource("string:contacts_search_open", "contacts_search_open", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5476, 76),
      )) }

  /**
   * This entry's range is 5553 plus 110, ending at 5663. contacts_title follows at 5664, so the
   * final three entries keep declaration order.
   */
  public val contacts_stale: StringResource by 
      lazy { StringResource("string:contacts_stale", "contacts_stale", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5553, 110),
      )) }

  public val contacts_title: StringResource by 
      lazy { StringResource("string:contacts_title", "contacts_title", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5664, 46),
      )) }

  /**
   * This is the last and shortest range, bytes 5711 up to 5739. The packed file must therefore be
   * at least 5739 bytes long for every read in this file to find its full range.
   */
  public val contacts_you: StringResource by 
      lazy { StringResource("string:contacts_you", "contacts_you", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 5711, 28),
      )) }
}

/**
 * The getter reads the private object's property on every call. The first call builds the
 * StringResource and later calls return the same cached instance, and the getter keeps no state of
 * its own. Being internal, it and every following getter are visible only inside this module.
 */
internal val Res.string.contacts_card_back: StringResource
  get() = CommonMainString0.contacts_card_back
/**
 * The OptIn annotation is repeated on each getter from here on and opts that declaration into the
 * internal resource API. The body is the same one-line delegation as the getter above.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_card_bio: StringResource
  get() = CommonMainString0.contacts_card_bio
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_card_birth_date: StringResource
  get() = CommonMainString0.contacts_card_birth_date
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_card_call: StringResource
  get() = CommonMainString0.contacts_card_call
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_card_call_video: StringResource
  get() = CommonMainString0.contacts_card_call_video
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_card_email: StringResource
  get() = CommonMainString0.contacts_card_email
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_card_footprint: StringResource
  get() = CommonMainString0.contacts_card_footprint
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_card_gender: StringResource
  get() = CommonMainString0.contacts_card_gender
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_card_gender_female: StringResource
  get() = CommonMainString0.contacts_card_gender_female
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_card_gender_male: StringResource
  get() = CommonMainString0.contacts_card_gender_male
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_card_gender_other: StringResource
  get() = CommonMainString0.contacts_card_gender_other
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_card_last_seen: StringResource
  get() = CommonMainString0.contacts_card_last_seen
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_card_meeting_no_date: StringResource
  get() = CommonMainString0.contacts_card_meeting_no_date
/**
 * This getter returns the resource for bytes 1186 to 1287, the same instance the collector stores
 * under "contacts_card_meetings". Both routes end at the one lazy property, so they cannot return
 * different objects.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_card_meetings: StringResource
  get() = CommonMainString0.contacts_card_meetings
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_card_meetings_empty: StringResource
  get() = CommonMainString0.contacts_card_meetings_empty
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_card_meetings_offline: StringResource
  get() = CommonMainString0.contacts_card_meetings_offline
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_card_missing: StringResource
  get() = CommonMainString0.contacts_card_missing
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_card_missing_hint: StringResource
  get() = CommonMainString0.contacts_card_missing_hint
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_card_number: StringResource
  get() = CommonMainString0.contacts_card_number
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_card_phone: StringResource
  get() = CommonMainString0.contacts_card_phone
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_card_status_offline: StringResource
  get() = CommonMainString0.contacts_card_status_offline
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_card_status_online: StringResource
  get() = CommonMainString0.contacts_card_status_online
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_card_today: StringResource
  get() = CommonMainString0.contacts_card_today
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_card_write: StringResource
  get() = CommonMainString0.contacts_card_write
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_card_yesterday: StringResource
  get() = CommonMainString0.contacts_card_yesterday
/**
 * A getter and its map entry agree only because both read the same object property. Renaming the
 * property means renaming this getter and the matching put key too, or the name and the property
 * will stop pointing at one resource.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_empty: StringResource
  get() = CommonMainString0.contacts_empty
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_empty_failed: StringResource
  get() = CommonMainString0.contacts_empty_failed
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_empty_failed_hint: StringResource
  get() = CommonMainString0.contacts_empty_failed_hint
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_empty_offline: StringResource
  get() = CommonMainString0.contacts_empty_offline
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_everyone: StringResource
  get() = CommonMainString0.contacts_everyone
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_group_cancel: StringResource
  get() = CommonMainString0.contacts_group_cancel
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_group_create: StringResource
  get() = CommonMainString0.contacts_group_create
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_group_create_confirm: StringResource
  get() = CommonMainString0.contacts_group_create_confirm
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_group_dialog_title: StringResource
  get() = CommonMainString0.contacts_group_dialog_title
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_group_error_duplicate: StringResource
  get() = CommonMainString0.contacts_group_error_duplicate
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_group_error_empty_name: StringResource
  get() = CommonMainString0.contacts_group_error_empty_name
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_group_error_empty_tag: StringResource
  get() = CommonMainString0.contacts_group_error_empty_tag
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_group_error_failed: StringResource
  get() = CommonMainString0.contacts_group_error_failed
/**
 * This getter returns the 176-byte range starting at 3213. Like every getter here, it has no
 * fallback: if the offset no longer matches the packed file, the wrong bytes are read rather than
 * an error being raised.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_group_error_not_allowed: StringResource
  get() = CommonMainString0.contacts_group_error_not_allowed
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_group_exists: StringResource
  get() = CommonMainString0.contacts_group_exists
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_group_hint_text: StringResource
  get() = CommonMainString0.contacts_group_hint_text
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_group_hint_title: StringResource
  get() = CommonMainString0.contacts_group_hint_title
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_group_link: StringResource
  get() = CommonMainString0.contacts_group_link
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_group_link_copied: StringResource
  get() = CommonMainString0.contacts_group_link_copied
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_group_name_hint: StringResource
  get() = CommonMainString0.contacts_group_name_hint
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_group_tag_help: StringResource
  get() = CommonMainString0.contacts_group_tag_help
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_group_tag_hint: StringResource
  get() = CommonMainString0.contacts_group_tag_hint
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_no_group: StringResource
  get() = CommonMainString0.contacts_no_group
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_nothing_found: StringResource
  get() = CommonMainString0.contacts_nothing_found
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_nothing_found_hint: StringResource
  get() = CommonMainString0.contacts_nothing_found_hint
/**
 * The three people getters return three independent resources. Nothing in these getters picks one
 * of them from a number.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_people_few: StringResource
  get() = CommonMainString0.contacts_people_few
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_people_many: StringResource
  get() = CommonMainString0.contacts_people_many
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_people_one: StringResource
  get() = CommonMainString0.contacts_people_one
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_people_online: StringResource
  get() = CommonMainString0.contacts_people_online
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_picker_cancel: StringResource
  get() = CommonMainString0.contacts_picker_cancel
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_picker_confirm: StringResource
  get() = CommonMainString0.contacts_picker_confirm
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_picker_empty: StringResource
  get() = CommonMainString0.contacts_picker_empty
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_picker_selected: StringResource
  get() = CommonMainString0.contacts_picker_selected
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_picker_title: StringResource
  get() = CommonMainString0.contacts_picker_title
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_search_back: StringResource
  get() = CommonMainString0.contacts_search_back
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_search_clear: StringResource
  get() = CommonMainString0.contacts_search_clear
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_search_hint: StringResource
  get() = CommonMainString0.contacts_search_hint
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_search_open: StringResource
  get() = CommonMainString0.contacts_search_open
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_stale: StringResource
  get() = CommonMainString0.contacts_stale
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_title: StringResource
  get() = CommonMainString0.contacts_title
/**
 * This last getter pairs with the final put in the collector and the final object property. A key
 * that has only some of these three pieces is reachable by only one route, or by none.
 */
@OptIn(InternalResourceApi::class)
internal val Res.string.contacts_you: StringResource
  get() = CommonMainString0.contacts_you

/**
 * Path prefix shared by every ResourceItem in this file. Joined with
 * "values/strings.commonMain.cvr", it gives
 * "composeResources/ralrenix.feature.contacts.impl.generated.resources/values/strings.commonMain.cvr",
 * the location the resource reader opens. The directory name must match where the .cvr file is
 * packaged. Changing the package-like segment without moving the file makes every lookup here fail
 * to find its bytes. Being a const val, it is inlined at compile time, so the lazy initializers
 * above can use it no matter the order in which top-level declarations are initialized.
 */
private const val MD: String = "composeResources/ralrenix.feature.contacts.impl.generated.resources/"
