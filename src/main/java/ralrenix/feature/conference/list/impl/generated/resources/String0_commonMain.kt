/*
 * Declares thirty lazily built StringResource handles and a function that registers them by key.
 * Each handle points at a byte range inside one commonMain strings .cvr file under the MD prefix,
 * with no qualifiers, and the library reads that range when the string is resolved. Nothing is
 * built until a property is first read or the collect function runs. That function reads every
 * property, so it builds all of them. The map it fills belongs to its caller, and this code keeps
 * no other shared state.
 */
package ralrenix.feature.conference.list.impl.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Every ResourceItem path is this prefix followed by "values/strings.commonMain.cvr", so moving
 * the resource directory means changing only this constant; a mismatch leaves every handle
 * pointing at a file that does not exist.
 */
private const val MD: String = "composeResources/ralrenix.feature.conference.list.impl.generated.resources/"

/**
 * The lazy delegate creates the StringResource once, on first read, and returns that same instance
 * afterwards; Kotlin's default lazy mode synchronizes the first read. The id is always "string:"
 * plus the key, and the key equals the property name, which the collect function depends on when
 * it uses the key as the map entry.
 */
internal val Res.string.meetings_busy: StringResource by lazy {
  // ResourceItem takes qualifiers, path, offset and size: the empty set carries no language,
  // region or theme qualifier, and offset 10 with size 141 selects bytes 10 through 150 of the
  // .cvr file. With only one item in the set, resolution has no alternative to choose between.
  StringResource(
    id = "string:meetings_busy", 
    key = "meetings_busy", 
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10, 141),
    )
  )
}

/**
 * Ranges sit in sequence with one byte between them: the previous entry ends at 10 + 141 - 1 =
 * 150, this one starts at 152 and ends at 152 + 77 - 1 = 228, and the next starts at 230.
 */
internal val Res.string.meetings_empty_active: StringResource by lazy {
  StringResource(
    id = "string:meetings_empty_active", 
    key = "meetings_empty_active", 
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 152, 77),
    )
  )
}

internal val Res.string.meetings_empty_channels: StringResource by lazy {
  StringResource(
    id = "string:meetings_empty_channels", 
    key = "meetings_empty_channels", 
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 230, 59),
    )
  )
}

internal val Res.string.meetings_empty_hint: StringResource by lazy {
  StringResource(
    id = "string:meetings_empty_hint", 
    key = "meetings_empty_hint", 
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 290, 143),
    )
  )
}

internal val Res.string.meetings_empty_past: StringResource by lazy {
  StringResource(
    id = "string:meetings_empty_past", 
    key = "meetings_empty_past", 
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 434, 79),
    )
  )
}

internal val Res.string.meetings_empty_scheduled: StringResource by lazy {
  StringResource(
    id = "string:meetings_empty_scheduled", 
    key = "meetings_empty_scheduled", 
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 514, 100),
    )
  )
}

internal val Res.string.meetings_error_text: StringResource by lazy {
  StringResource(
    id = "string:meetings_error_text", 
    key = "meetings_error_text", 
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 615, 167),
    )
  )
}

internal val Res.string.meetings_error_title: StringResource by lazy {
  StringResource(
    id = "string:meetings_error_title", 
    key = "meetings_error_title", 
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 783, 100),
    )
  )
}

internal val Res.string.meetings_join: StringResource by lazy {
  StringResource(
    id = "string:meetings_join", 
    key = "meetings_join", 
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 884, 61),
    )
  )
}

internal val Res.string.meetings_live: StringResource by lazy {
  StringResource(
    id = "string:meetings_live", 
    key = "meetings_live", 
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 946, 33),
    )
  )
}

/**
 * This range ends at 980 + 56 - 1 = 1035, so the next range in the file, at 1037, belongs to
 * meetings_people_no_organizer, not to meetings_people.
 */
internal val Res.string.meetings_new: StringResource by lazy {
  StringResource(
    id = "string:meetings_new", 
    key = "meetings_new", 
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 980, 56),
    )
  )
}

/**
 * Offsets follow the order of entries in the .cvr file, not the order of these declarations.
 * meetings_people_no_organizer occupies bytes 1037 to 1116, and this entry starts at 1118, after
 * it in the file, even though it is declared first here.
 */
internal val Res.string.meetings_people: StringResource by lazy {
  StringResource(
    id = "string:meetings_people", 
    key = "meetings_people", 
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1118, 111),
    )
  )
}

internal val Res.string.meetings_people_no_organizer: StringResource by lazy {
  StringResource(
    id = "string:meetings_people_no_organizer", 
    key = "meetings_people_no_organizer", 
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1037, 80),
    )
  )
}

internal val Res.string.meetings_repeat: StringResource by lazy {
  StringResource(
    id = "string:meetings_repeat", 
    key = "meetings_repeat", 
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1230, 47),
    )
  )
}

internal val Res.string.meetings_retry: StringResource by lazy {
  StringResource(
    id = "string:meetings_retry", 
    key = "meetings_retry", 
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1278, 46),
    )
  )
}

internal val Res.string.meetings_return_to_call: StringResource by lazy {
  StringResource(
    id = "string:meetings_return_to_call", 
    key = "meetings_return_to_call", 
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1325, 83),
    )
  )
}

internal val Res.string.meetings_tab_all: StringResource by lazy {
  StringResource(
    id = "string:meetings_tab_all", 
    key = "meetings_tab_all", 
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1409, 32),
    )
  )
}

internal val Res.string.meetings_tab_channels: StringResource by lazy {
  StringResource(
    id = "string:meetings_tab_channels", 
    key = "meetings_tab_channels", 
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1442, 45),
    )
  )
}

internal val Res.string.meetings_tab_past: StringResource by lazy {
  StringResource(
    id = "string:meetings_tab_past", 
    key = "meetings_tab_past", 
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1488, 45),
    )
  )
}

internal val Res.string.meetings_tab_scheduled: StringResource by lazy {
  StringResource(
    id = "string:meetings_tab_scheduled", 
    key = "meetings_tab_scheduled", 
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1534, 50),
    )
  )
}

internal val Res.string.meetings_title: StringResource by lazy {
  StringResource(
    id = "string:meetings_title", 
    key = "meetings_title", 
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1585, 42),
    )
  )
}

internal val Res.string.meetings_today: StringResource by lazy {
  StringResource(
    id = "string:meetings_today", 
    key = "meetings_today", 
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1628, 42),
    )
  )
}

internal val Res.string.meetings_tomorrow: StringResource by lazy {
  StringResource(
    id = "string:meetings_tomorrow", 
    key = "meetings_tomorrow", 
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1671, 41),
    )
  )
}

/**
 * The seven weekday entries each span 36 bytes and start 37 bytes apart, from 1713 up to 1935.
 * They are ordered alphabetically by key (fri, mon, sat, sun, thu, tue, wed), not by day of week.
 */
internal val Res.string.meetings_weekday_fri: StringResource by lazy {
  StringResource(
    id = "string:meetings_weekday_fri", 
    key = "meetings_weekday_fri", 
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1713, 36),
    )
  )
}

internal val Res.string.meetings_weekday_mon: StringResource by lazy {
  StringResource(
    id = "string:meetings_weekday_mon", 
    key = "meetings_weekday_mon", 
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1750, 36),
    )
  )
}

internal val Res.string.meetings_weekday_sat: StringResource by lazy {
  StringResource(
    id = "string:meetings_weekday_sat", 
    key = "meetings_weekday_sat", 
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1787, 36),
    )
  )
}

internal val Res.string.meetings_weekday_sun: StringResource by lazy {
  StringResource(
    id = "string:meetings_weekday_sun", 
    key = "meetings_weekday_sun", 
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1824, 36),
    )
  )
}

internal val Res.string.meetings_weekday_thu: StringResource by lazy {
  StringResource(
    id = "string:meetings_weekday_thu", 
    key = "meetings_weekday_thu", 
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1861, 36),
    )
  )
}

internal val Res.string.meetings_weekday_tue: StringResource by lazy {
  StringResource(
    id = "string:meetings_weekday_tue", 
    key = "meetings_weekday_tue", 
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1898, 36),
    )
  )
}

/**
 * This range, bytes 1935 through 1970, has the highest offset of any range declared here.
 */
internal val Res.string.meetings_weekday_wed: StringResource by lazy {
  StringResource(
    id = "string:meetings_weekday_wed", 
    key = "meetings_weekday_wed", 
    items = setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1935, 36),
    )
  )
}

/**
 * The InternalResourceApi annotation means every caller must opt in to it. The function only adds
 * entries to the map it is given and returns nothing.
 */
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  // Each put reads an extension property and so forces its lazy initializer. A key already present
  // in the map is replaced. Calling this twice, or with a map that already holds these keys,
  // therefore still leaves one entry per key, each pointing at the same cached instance.
  map.put("meetings_busy", Res.string.meetings_busy)
  map.put("meetings_empty_active", Res.string.meetings_empty_active)
  map.put("meetings_empty_channels", Res.string.meetings_empty_channels)
  map.put("meetings_empty_hint", Res.string.meetings_empty_hint)
  map.put("meetings_empty_past", Res.string.meetings_empty_past)
  map.put("meetings_empty_scheduled", Res.string.meetings_empty_scheduled)
  map.put("meetings_error_text", Res.string.meetings_error_text)
  map.put("meetings_error_title", Res.string.meetings_error_title)
  map.put("meetings_join", Res.string.meetings_join)
  map.put("meetings_live", Res.string.meetings_live)
  map.put("meetings_new", Res.string.meetings_new)
  map.put("meetings_people", Res.string.meetings_people)
  map.put("meetings_people_no_organizer", Res.string.meetings_people_no_organizer)
  map.put("meetings_repeat", Res.string.meetings_repeat)
  map.put("meetings_retry", Res.string.meetings_retry)
  map.put("meetings_return_to_call", Res.string.meetings_return_to_call)
  map.put("meetings_tab_all", Res.string.meetings_tab_all)
  map.put("meetings_tab_channels", Res.string.meetings_tab_channels)
  map.put("meetings_tab_past", Res.string.meetings_tab_past)
  map.put("meetings_tab_scheduled", Res.string.meetings_tab_scheduled)
  map.put("meetings_title", Res.string.meetings_title)
  map.put("meetings_today", Res.string.meetings_today)
  map.put("meetings_tomorrow", Res.string.meetings_tomorrow)
  map.put("meetings_weekday_fri", Res.string.meetings_weekday_fri)
  map.put("meetings_weekday_mon", Res.string.meetings_weekday_mon)
  map.put("meetings_weekday_sat", Res.string.meetings_weekday_sat)
  map.put("meetings_weekday_sun", Res.string.meetings_weekday_sun)
  map.put("meetings_weekday_thu", Res.string.meetings_weekday_thu)
  map.put("meetings_weekday_tue", Res.string.meetings_weekday_tue)
  // After this last put the map holds thirty entries added or replaced here, each keyed by the
  // same string as its resource's key field; no other entries are touched.
  map.put("meetings_weekday_wed", Res.string.meetings_weekday_wed)
}
