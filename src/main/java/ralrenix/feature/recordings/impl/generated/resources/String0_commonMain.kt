/*
 * Declares the recordings module's strings as StringResource values on Res.string, each created
 * lazily, plus a collector that registers all of them by name. Each resource has a single
 * ResourceItem with an empty qualifier set, which points into the shared
 * values/strings.commonMain.cvr file by byte offset and length, so the library reads only that
 * slice when the string is looked up. _collectCommonMainString0Resources reads every property,
 * which runs its lazy initializer, and allStringResources calls it to fill its map.
 */
@file:OptIn(InternalResourceApi::class)

package ralrenix.feature.recordings.impl.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * This is the same folder prefix that Res.readBytes and getUri add, and every item path below is
 * built from it, so the two must be kept matching.
 */
private const val MD: String = "composeResources/ralrenix.feature.recordings.impl.generated.resources/"

/**
 * The id "string:recordings_empty" joins the kind and the key, and the key is the same as the
 * property name and the collector's map key. This entry covers bytes 208 through 271, that is
 * offset 208 with length 64.
 */
public val Res.string.recordings_empty: StringResource by lazy {
  StringResource("string:recordings_empty", "recordings_empty", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 208, 64)))
}


/**
 * Ranges are not sorted by key: this one covers bytes 10 through 206, which comes before
 * recordings_empty at 208.
 */
public val Res.string.recordings_empty_hint: StringResource by lazy {
  StringResource("string:recordings_empty_hint", "recordings_empty_hint", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10, 197)))
}


public val Res.string.recordings_failed: StringResource by lazy {
  StringResource("string:recordings_failed", "recordings_failed", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 476, 69)))
}


public val Res.string.recordings_failed_hint: StringResource by lazy {
  StringResource("string:recordings_failed_hint", "recordings_failed_hint", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 273, 202)))
}


public val Res.string.recordings_nothing_found: StringResource by lazy {
  StringResource("string:recordings_nothing_found", "recordings_nothing_found", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 546, 76)))
}


public val Res.string.recordings_player_close: StringResource by lazy {
  StringResource("string:recordings_player_close", "recordings_player_close", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 623, 67)))
}


public val Res.string.recordings_retry: StringResource by lazy {
  StringResource("string:recordings_retry", "recordings_retry", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 691, 48)))
}


public val Res.string.recordings_search_back: StringResource by lazy {
  StringResource("string:recordings_search_back", "recordings_search_back", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 740, 46)))
}


public val Res.string.recordings_search_clear: StringResource by lazy {
  StringResource("string:recordings_search_clear", "recordings_search_clear", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 787, 67)))
}


public val Res.string.recordings_search_hint: StringResource by lazy {
  StringResource("string:recordings_search_hint", "recordings_search_hint", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 855, 66)))
}


public val Res.string.recordings_search_open: StringResource by lazy {
  StringResource("string:recordings_search_open", "recordings_search_open", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 922, 46)))
}


public val Res.string.recordings_size_kilobytes: StringResource by lazy {
  StringResource("string:recordings_size_kilobytes", "recordings_size_kilobytes", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 969, 41)))
}


public val Res.string.recordings_size_megabytes: StringResource by lazy {
  StringResource("string:recordings_size_megabytes", "recordings_size_megabytes", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1011, 41)))
}


public val Res.string.recordings_status_failed: StringResource by lazy {
  StringResource("string:recordings_status_failed", "recordings_status_failed", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1053, 68)))
}


/**
 * This range ends at byte 1161 (1122 + 40 - 1), the furthest of all the items here.
 */
public val Res.string.recordings_title: StringResource by lazy {
  StringResource("string:recordings_title", "recordings_title", setOf(ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1122, 40)))
}


/**
 * Callers outside the generated code need an opt-in because of InternalResourceApi. map.put
 * replaces the value when a key is repeated, so keys must stay unique or a later entry overwrites
 * an earlier one.
 */
@InternalResourceApi
public fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  // A new string needs both a property above and a matching put here, or allStringResources will
  // not include it.
  map.put("recordings_empty", Res.string.recordings_empty)
  map.put("recordings_empty_hint", Res.string.recordings_empty_hint)
  map.put("recordings_failed", Res.string.recordings_failed)
  map.put("recordings_failed_hint", Res.string.recordings_failed_hint)
  map.put("recordings_nothing_found", Res.string.recordings_nothing_found)
  map.put("recordings_player_close", Res.string.recordings_player_close)
  map.put("recordings_retry", Res.string.recordings_retry)
  map.put("recordings_search_back", Res.string.recordings_search_back)
  map.put("recordings_search_clear", Res.string.recordings_search_clear)
  map.put("recordings_search_hint", Res.string.recordings_search_hint)
  map.put("recordings_search_open", Res.string.recordings_search_open)
  map.put("recordings_size_kilobytes", Res.string.recordings_size_kilobytes)
  map.put("recordings_size_megabytes", Res.string.recordings_size_megabytes)
  map.put("recordings_status_failed", Res.string.recordings_status_failed)
  map.put("recordings_title", Res.string.recordings_title)
}
