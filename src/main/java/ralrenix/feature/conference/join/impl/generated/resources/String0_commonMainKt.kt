/*
 * Registers each join_ text key of the common source set as a Compose StringResource and exposes
 * each one as a lazily built extension property on Res.string. Every property points at one
 * unqualified entry in the shared strings.commonMain.cvr file, locating its text by byte offset
 * and length. The collector function reads every property, so one call builds all 29 resources and
 * fills the caller's map by plain key. The properties can also be read on their own, in any order,
 * with no setup call first.
 */
package ralrenix.feature.conference.join.impl.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Callers must opt in to InternalResourceApi to use this. Each put stores the key without its
 * string: prefix, and a key already present is overwritten, so running it twice still leaves the
 * same 29 entries.
 */
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  // Reading Res.string.join_as here runs its lazy initializer if nothing has read it yet, so once
  // this function returns every resource in this file exists.
  map.put("join_as", Res.string.join_as)
  map.put("join_back", Res.string.join_back)
  map.put("join_camera_back", Res.string.join_camera_back)
  map.put("join_camera_front", Res.string.join_camera_front)
  map.put("join_control_audio", Res.string.join_control_audio)
  map.put("join_control_camera", Res.string.join_control_camera)
  map.put("join_control_flip", Res.string.join_control_flip)
  map.put("join_control_mic", Res.string.join_control_mic)
  // The three participant-count texts are separate keys with their own resources; nothing in this
  // map chooses among them by number.
  map.put("join_participants_few", Res.string.join_participants_few)
  map.put("join_participants_many", Res.string.join_participants_many)
  map.put("join_participants_one", Res.string.join_participants_one)
  map.put("join_permission_blocked_body", Res.string.join_permission_blocked_body)
  map.put("join_permission_blocked_both", Res.string.join_permission_blocked_both)
  map.put("join_permission_blocked_camera", Res.string.join_permission_blocked_camera)
  map.put("join_permission_blocked_camera_body", Res.string.join_permission_blocked_camera_body)
  map.put("join_permission_body", Res.string.join_permission_body)
  map.put("join_permission_body_tail", Res.string.join_permission_body_tail)
  map.put("join_permission_grant", Res.string.join_permission_grant)
  map.put("join_permission_open_settings", Res.string.join_permission_open_settings)
  map.put("join_permission_title", Res.string.join_permission_title)
  map.put("join_room_empty", Res.string.join_room_empty)
  map.put("join_room_occupied", Res.string.join_room_occupied)
  map.put("join_secure_room", Res.string.join_secure_room)
  map.put("join_self_prefix", Res.string.join_self_prefix)
  map.put("join_submit_audio_only", Res.string.join_submit_audio_only)
  map.put("join_submit_blocked", Res.string.join_submit_blocked)
  map.put("join_submit_camera", Res.string.join_submit_camera)
  map.put("join_submit_needs_permission", Res.string.join_submit_needs_permission)
  map.put("join_submit_no_media", Res.string.join_submit_no_media)
}

/**
 * Holds the directory prefix that each path below writes out in full; the opt-in lets this
 * declaration use the internal resource API.
 */
@OptIn(InternalResourceApi::class)
private const val MD: String = "composeResources/ralrenix.feature.conference.join.impl.generated.resources/"

/**
 * Built on first read under Kotlin's default synchronized lazy mode, so concurrent first reads
 * still produce one instance, which every later read reuses.
 */
public val Res.string.join_as: StringResource by lazy {
      // The id is the key with a string: type prefix. The empty qualifier set means this item
      // carries no locale or theme condition, so as the only item it serves every environment. The
      // two numbers are byte offset 10 and length 59, so the text fills bytes 10 through 68 of the
      // file.
      StringResource("string:join_as", "join_as", setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.feature.conference.join.impl.generated.resources/values/strings.commonMain.cvr", 10, 59, )
    ))
}

/**
 * Starts at 70, one byte past the end of join_as (10 + 59 = 69); every entry in the file follows
 * the previous one with this single-byte gap, for example 104 + 64 = 168 before join_camera_front
 * at 169.
 */
public val Res.string.join_back: StringResource by lazy {
      StringResource("string:join_back", "join_back", setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.feature.conference.join.impl.generated.resources/values/strings.commonMain.cvr", 70, 33, )
    ))
}

public val Res.string.join_camera_back: StringResource by lazy {
      StringResource("string:join_camera_back", "join_camera_back", setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.feature.conference.join.impl.generated.resources/values/strings.commonMain.cvr", 104, 64, )
    ))
}

public val Res.string.join_camera_front: StringResource by lazy {
      StringResource("string:join_camera_front", "join_camera_front", setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.feature.conference.join.impl.generated.resources/values/strings.commonMain.cvr", 169, 73, )
    ))
}

public val Res.string.join_control_audio: StringResource by lazy {
      StringResource("string:join_control_audio", "join_control_audio", setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.feature.conference.join.impl.generated.resources/values/strings.commonMain.cvr", 243, 38, )
    ))
}

public val Res.string.join_control_camera: StringResource by lazy {
      StringResource("string:join_control_camera", "join_control_camera", setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.feature.conference.join.impl.generated.resources/values/strings.commonMain.cvr", 282, 43, )
    ))
}

public val Res.string.join_control_flip: StringResource by lazy {
      StringResource("string:join_control_flip", "join_control_flip", setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.feature.conference.join.impl.generated.resources/values/strings.commonMain.cvr", 326, 45, )
    ))
}

public val Res.string.join_control_mic: StringResource by lazy {
      StringResource("string:join_control_mic", "join_control_mic", setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.feature.conference.join.impl.generated.resources/values/strings.commonMain.cvr", 372, 48, )
    ))
}

public val Res.string.join_participants_few: StringResource by lazy {
      StringResource("string:join_participants_few", "join_participants_few", setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.feature.conference.join.impl.generated.resources/values/strings.commonMain.cvr", 421, 53, )
    ))
}

public val Res.string.join_participants_many: StringResource by lazy {
      StringResource("string:join_participants_many", "join_participants_many", setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.feature.conference.join.impl.generated.resources/values/strings.commonMain.cvr", 475, 58, )
    ))
}

public val Res.string.join_participants_one: StringResource by lazy {
      StringResource("string:join_participants_one", "join_participants_one", setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.feature.conference.join.impl.generated.resources/values/strings.commonMain.cvr", 534, 53, )
    ))
}

/**
 * At 156 bytes this is the second-longest entry; only join_permission_blocked_camera_body, at 215,
 * is longer.
 */
public val Res.string.join_permission_blocked_body: StringResource by lazy {
      StringResource("string:join_permission_blocked_body", "join_permission_blocked_body", setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.feature.conference.join.impl.generated.resources/values/strings.commonMain.cvr", 588, 156, )
    ))
}

public val Res.string.join_permission_blocked_both: StringResource by lazy {
      StringResource("string:join_permission_blocked_both", "join_permission_blocked_both", setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.feature.conference.join.impl.generated.resources/values/strings.commonMain.cvr", 745, 108, )
    ))
}

/**
 * These bytes (1070, length 90) come right after join_permission_blocked_camera_body, which ends
 * at 854 + 215 - 1 = 1068, so file order here differs from the alphabetical key order used by the
 * properties and the map. Each lookup depends only on its own offset and length, not on its
 * position in this list.
 */
public val Res.string.join_permission_blocked_camera: StringResource by lazy {
      StringResource("string:join_permission_blocked_camera", "join_permission_blocked_camera", setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.feature.conference.join.impl.generated.resources/values/strings.commonMain.cvr", 1070, 90, )
    ))
}

public val Res.string.join_permission_blocked_camera_body: StringResource by lazy {
      StringResource("string:join_permission_blocked_camera_body", "join_permission_blocked_camera_body", setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.feature.conference.join.impl.generated.resources/values/strings.commonMain.cvr", 854, 215, )
    ))
}

public val Res.string.join_permission_body: StringResource by lazy {
      StringResource("string:join_permission_body", "join_permission_body", setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.feature.conference.join.impl.generated.resources/values/strings.commonMain.cvr", 1275, 96, )
    ))
}

/**
 * The region 1161 to 1273 lies before join_permission_body at 1275, the second place where file
 * order and key order swap; an edited offset must still match the file, not the order of this
 * list.
 */
public val Res.string.join_permission_body_tail: StringResource by lazy {
      StringResource("string:join_permission_body_tail", "join_permission_body_tail", setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.feature.conference.join.impl.generated.resources/values/strings.commonMain.cvr", 1161, 113, )
    ))
}

public val Res.string.join_permission_grant: StringResource by lazy {
      StringResource("string:join_permission_grant", "join_permission_grant", setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.feature.conference.join.impl.generated.resources/values/strings.commonMain.cvr", 1372, 73, )
    ))
}

public val Res.string.join_permission_open_settings: StringResource by lazy {
      StringResource("string:join_permission_open_settings", "join_permission_open_settings", setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.feature.conference.join.impl.generated.resources/values/strings.commonMain.cvr", 1446, 81, )
    ))
}

public val Res.string.join_permission_title: StringResource by lazy {
      StringResource("string:join_permission_title", "join_permission_title", setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.feature.conference.join.impl.generated.resources/values/strings.commonMain.cvr", 1528, 113, )
    ))
}

/**
 * Changing the stored text of any entry moves the offsets of every entry stored after it, so these
 * numbers must be kept in step with the file.
 */
public val Res.string.join_room_empty: StringResource by lazy {
      StringResource("string:join_room_empty", "join_room_empty", setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.feature.conference.join.impl.generated.resources/values/strings.commonMain.cvr", 1642, 79, )
    ))
}

public val Res.string.join_room_occupied: StringResource by lazy {
      StringResource("string:join_room_occupied", "join_room_occupied", setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.feature.conference.join.impl.generated.resources/values/strings.commonMain.cvr", 1722, 74, )
    ))
}

public val Res.string.join_secure_room: StringResource by lazy {
      StringResource("string:join_secure_room", "join_secure_room", setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.feature.conference.join.impl.generated.resources/values/strings.commonMain.cvr", 1797, 72, )
    ))
}

public val Res.string.join_self_prefix: StringResource by lazy {
      StringResource("string:join_self_prefix", "join_self_prefix", setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.feature.conference.join.impl.generated.resources/values/strings.commonMain.cvr", 1870, 36, )
    ))
}

public val Res.string.join_submit_audio_only: StringResource by lazy {
      StringResource("string:join_submit_audio_only", "join_submit_audio_only", setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.feature.conference.join.impl.generated.resources/values/strings.commonMain.cvr", 1907, 86, )
    ))
}

public val Res.string.join_submit_blocked: StringResource by lazy {
      StringResource("string:join_submit_blocked", "join_submit_blocked", setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.feature.conference.join.impl.generated.resources/values/strings.commonMain.cvr", 1994, 99, )
    ))
}

public val Res.string.join_submit_camera: StringResource by lazy {
      StringResource("string:join_submit_camera", "join_submit_camera", setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.feature.conference.join.impl.generated.resources/values/strings.commonMain.cvr", 2094, 66, )
    ))
}

public val Res.string.join_submit_needs_permission: StringResource by lazy {
      StringResource("string:join_submit_needs_permission", "join_submit_needs_permission", setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.feature.conference.join.impl.generated.resources/values/strings.commonMain.cvr", 2161, 100, )
    ))
}

/**
 * This is the highest region referenced here, running from 2262 to 2349 (2262 + 88 - 1), so the
 * strings read by this file span bytes 10 through 2349.
 */
public val Res.string.join_submit_no_media: StringResource by lazy {
      StringResource("string:join_submit_no_media", "join_submit_no_media", setOf(
      ResourceItem(setOf(), "composeResources/ralrenix.feature.conference.join.impl.generated.resources/values/strings.commonMain.cvr", 2262, 88, )
    ))
}
