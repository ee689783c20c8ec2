/*
 * Describes the 27 strings of the conference create and invite screens for the Compose resources
 * library and lets a caller register them by key. Each property lazily builds a StringResource
 * that points at one byte range of a single shared .cvr file under the MD prefix, so the text
 * itself is read from that file. The collect function reads every property, which forces each lazy
 * value, and stores the result in a map supplied by the caller. No property depends on another, so
 * they can be read in any order.
 */
@file:OptIn(InternalResourceApi::class)

package ralrenix.feature.conference.create.impl.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Directory prefix joined to every ResourceItem path below. Changing it moves all 27 lookups at
 * once, so it has to match the folder the resource reader loads from.
 */
private const val MD: String = "composeResources/ralrenix.feature.conference.create.impl.generated.resources/"
/**
 * Adds each string to map under its plain key; for example, "meeting_create_back" maps to
 * Res.string.meeting_create_back. Reading each property here runs its lazy initializer, so one
 * call creates all 27 objects. The map is changed in place and nothing is returned. The function
 * never clears the map, so other entries stay. Because put replaces an entry with the same key,
 * and lazy returns the same object each time, a second call leaves the same 27 entries.
 */
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  // Entries are listed in alphabetical key order, which is not the byte order inside the .cvr
  // file. The list here and the offsets below are matched by key, not by position.
  map.put("meeting_create_back", Res.string.meeting_create_back)
  map.put("meeting_create_description", Res.string.meeting_create_description)
  map.put("meeting_create_description_hint", Res.string.meeting_create_description_hint)
  map.put("meeting_create_error_no_answer", Res.string.meeting_create_error_no_answer)
  map.put("meeting_create_error_not_allowed", Res.string.meeting_create_error_not_allowed)
  map.put("meeting_create_error_offline", Res.string.meeting_create_error_offline)
  map.put("meeting_create_error_tag_taken", Res.string.meeting_create_error_tag_taken)
  map.put("meeting_create_error_tag_taken_suggest", Res.string.meeting_create_error_tag_taken_suggest)
  map.put("meeting_create_name", Res.string.meeting_create_name)
  map.put("meeting_create_name_hint", Res.string.meeting_create_name_hint)
  map.put("meeting_create_submit", Res.string.meeting_create_submit)
  map.put("meeting_create_submitting", Res.string.meeting_create_submitting)
  map.put("meeting_create_tag", Res.string.meeting_create_tag)
  map.put("meeting_create_tag_note", Res.string.meeting_create_tag_note)
  map.put("meeting_create_tag_placeholder", Res.string.meeting_create_tag_placeholder)
  map.put("meeting_create_title", Res.string.meeting_create_title)
  // Adding a string needs both a line in this function and a matching property below. Without the
  // line here, a lookup by key in the map misses the string, even though the property itself still
  // works.
  map.put("meeting_invite_close", Res.string.meeting_invite_close)
  map.put("meeting_invite_copy", Res.string.meeting_invite_copy)
  map.put("meeting_invite_existing_note", Res.string.meeting_invite_existing_note)
  map.put("meeting_invite_existing_title", Res.string.meeting_invite_existing_title)
  map.put("meeting_invite_join", Res.string.meeting_invite_join)
  map.put("meeting_invite_note", Res.string.meeting_invite_note)
  map.put("meeting_invite_qr", Res.string.meeting_invite_qr)
  map.put("meeting_invite_ready", Res.string.meeting_invite_ready)
  map.put("meeting_invite_share", Res.string.meeting_invite_share)
  map.put("meeting_invite_share_subject", Res.string.meeting_invite_share_subject)
  map.put("meeting_invite_title", Res.string.meeting_invite_title)
}

/**
 * Built once, on first read, through Kotlin's default synchronized lazy; every later read returns
 * the same StringResource. The id is the key with a "string:" prefix, and the key repeats the
 * property name, so a rename must change all three together.
 */
internal val Res.string.meeting_create_back: StringResource by lazy {
  // The single item has no qualifiers, so one variant serves every locale and configuration.
  // Offset 10 and size 43 select bytes 10 through 52 of the .cvr file. Byte 53 falls in no range,
  // and the next range, meeting_create_description_hint, starts at 54.
  StringResource(
    id = "string:meeting_create_back", 
    key = "meeting_create_back",
    items = setOf(ResourceItem(
      qualifiers = emptySet(),
      path = "$MD" + "values/strings.commonMain.cvr",
      offset = 10L,
      size = 43L,
    )), 
  )
}

/**
 * Sits at 166, after its hint sibling, because 54 + 111 = 165 is one byte past the hint's range.
 * File order and key order differ here.
 */
internal val Res.string.meeting_create_description: StringResource by lazy {
  StringResource(
    id = "string:meeting_create_description", 
    key = "meeting_create_description",
    items = setOf(ResourceItem(
      qualifiers = emptySet(),
      path = "$MD" + "values/strings.commonMain.cvr",
      offset = 166L,
      size = 94L,
    )), 
  )
}

/**
 * Covers bytes 54 through 164, since 54 + 111 - 1 = 164.
 */
internal val Res.string.meeting_create_description_hint: StringResource by lazy {
  StringResource(
    id = "string:meeting_create_description_hint", 
    key = "meeting_create_description_hint",
    items = setOf(ResourceItem(
      qualifiers = emptySet(),
      path = "$MD" + "values/strings.commonMain.cvr",
      offset = 54L,
      size = 111L,
    )), 
  )
}

/**
 * Each range starts one byte past the previous range's end: 166 + 94 = 260, and this range starts
 * at 261. If a size is edited without shifting the later offsets, ranges overlap or gaps appear.
 */
internal val Res.string.meeting_create_error_no_answer: StringResource by lazy {
  StringResource(
    id = "string:meeting_create_error_no_answer", 
    key = "meeting_create_error_no_answer",
    items = setOf(ResourceItem(
      qualifiers = emptySet(),
      path = "$MD" + "values/strings.commonMain.cvr",
      offset = 261L,
      size = 174L,
    )), 
  )
}

internal val Res.string.meeting_create_error_not_allowed: StringResource by lazy {
  StringResource(
    id = "string:meeting_create_error_not_allowed", 
    key = "meeting_create_error_not_allowed",
    items = setOf(ResourceItem(
      qualifiers = emptySet(),
      path = "$MD" + "values/strings.commonMain.cvr",
      offset = 436L,
      size = 168L,
    )), 
  )
}

/**
 * Covers bytes 605 through 828. The next range in the file, the tag_taken_suggest string, starts
 * at 830.
 */
internal val Res.string.meeting_create_error_offline: StringResource by lazy {
  StringResource(
    id = "string:meeting_create_error_offline", 
    key = "meeting_create_error_offline",
    items = setOf(ResourceItem(
      qualifiers = emptySet(),
      path = "$MD" + "values/strings.commonMain.cvr",
      offset = 605L,
      size = 224L,
    )), 
  )
}

/**
 * Starts at 969 because the suggest variant ahead of it ends at 830 + 138 - 1 = 967.
 */
internal val Res.string.meeting_create_error_tag_taken: StringResource by lazy {
  StringResource(
    id = "string:meeting_create_error_tag_taken", 
    key = "meeting_create_error_tag_taken",
    items = setOf(ResourceItem(
      qualifiers = emptySet(),
      path = "$MD" + "values/strings.commonMain.cvr",
      offset = 969L,
      size = 138L,
    )), 
  )
}

/**
 * Has the same size, 138, as meeting_create_error_tag_taken but a different offset. Equal sizes
 * say nothing about content, since each property reads only its own range.
 */
internal val Res.string.meeting_create_error_tag_taken_suggest: StringResource by lazy {
  StringResource(
    id = "string:meeting_create_error_tag_taken_suggest", 
    key = "meeting_create_error_tag_taken_suggest",
    items = setOf(ResourceItem(
      qualifiers = emptySet(),
      path = "$MD" + "values/strings.commonMain.cvr",
      offset = 830L,
      size = 138L,
    )), 
  )
}

/**
 * Follows meeting_create_name_hint in the file: 1108 + 108 = 1216, and this range starts at 1217.
 */
internal val Res.string.meeting_create_name: StringResource by lazy {
  StringResource(
    id = "string:meeting_create_name", 
    key = "meeting_create_name",
    items = setOf(ResourceItem(
      qualifiers = emptySet(),
      path = "$MD" + "values/strings.commonMain.cvr",
      offset = 1217L,
      size = 51L,
    )), 
  )
}

internal val Res.string.meeting_create_name_hint: StringResource by lazy {
  StringResource(
    id = "string:meeting_create_name_hint", 
    key = "meeting_create_name_hint",
    items = setOf(ResourceItem(
      qualifiers = emptySet(),
      path = "$MD" + "values/strings.commonMain.cvr",
      offset = 1108L,
      size = 108L,
    )), 
  )
}

/**
 * Starts at 1327, after meeting_create_submitting, which ends at 1269 + 57 - 1 = 1325.
 */
internal val Res.string.meeting_create_submit: StringResource by lazy {
  StringResource(
    id = "string:meeting_create_submit", 
    key = "meeting_create_submit",
    items = setOf(ResourceItem(
      qualifiers = emptySet(),
      path = "$MD" + "values/strings.commonMain.cvr",
      offset = 1327L,
      size = 69L,
    )), 
  )
}

internal val Res.string.meeting_create_submitting: StringResource by lazy {
  StringResource(
    id = "string:meeting_create_submitting", 
    key = "meeting_create_submitting",
    items = setOf(ResourceItem(
      qualifiers = emptySet(),
      path = "$MD" + "values/strings.commonMain.cvr",
      offset = 1269L,
      size = 57L,
    )), 
  )
}

/**
 * Comes after both tag_note and tag_placeholder in the file: 1533 + 50 = 1583, and this range
 * starts at 1584.
 */
internal val Res.string.meeting_create_tag: StringResource by lazy {
  StringResource(
    id = "string:meeting_create_tag", 
    key = "meeting_create_tag",
    items = setOf(ResourceItem(
      qualifiers = emptySet(),
      path = "$MD" + "values/strings.commonMain.cvr",
      offset = 1584L,
      size = 62L,
    )), 
  )
}

internal val Res.string.meeting_create_tag_note: StringResource by lazy {
  StringResource(
    id = "string:meeting_create_tag_note", 
    key = "meeting_create_tag_note",
    items = setOf(ResourceItem(
      qualifiers = emptySet(),
      path = "$MD" + "values/strings.commonMain.cvr",
      offset = 1397L,
      size = 135L,
    )), 
  )
}

internal val Res.string.meeting_create_tag_placeholder: StringResource by lazy {
  StringResource(
    id = "string:meeting_create_tag_placeholder", 
    key = "meeting_create_tag_placeholder",
    items = setOf(ResourceItem(
      qualifiers = emptySet(),
      path = "$MD" + "values/strings.commonMain.cvr",
      offset = 1533L,
      size = 50L,
    )), 
  )
}

/**
 * The last create range, covering bytes 1647 through 1710. The invite strings continue from 1712.
 */
internal val Res.string.meeting_create_title: StringResource by lazy {
  StringResource(
    id = "string:meeting_create_title", 
    key = "meeting_create_title",
    items = setOf(ResourceItem(
      qualifiers = emptySet(),
      path = "$MD" + "values/strings.commonMain.cvr",
      offset = 1647L,
      size = 64L,
    )), 
  )
}

/**
 * Starts at 1712 = 1647 + 64 + 1, directly after meeting_create_title.
 */
internal val Res.string.meeting_invite_close: StringResource by lazy {
  StringResource(
    id = "string:meeting_invite_close", 
    key = "meeting_invite_close",
    items = setOf(ResourceItem(
      qualifiers = emptySet(),
      path = "$MD" + "values/strings.commonMain.cvr",
      offset = 1712L,
      size = 48L,
    )), 
  )
}

internal val Res.string.meeting_invite_copy: StringResource by lazy {
  StringResource(
    id = "string:meeting_invite_copy", 
    key = "meeting_invite_copy",
    items = setOf(ResourceItem(
      qualifiers = emptySet(),
      path = "$MD" + "values/strings.commonMain.cvr",
      offset = 1761L,
      size = 55L,
    )), 
  )
}

internal val Res.string.meeting_invite_existing_note: StringResource by lazy {
  StringResource(
    id = "string:meeting_invite_existing_note", 
    key = "meeting_invite_existing_note",
    items = setOf(ResourceItem(
      qualifiers = emptySet(),
      path = "$MD" + "values/strings.commonMain.cvr",
      offset = 1817L,
      size = 128L,
    )), 
  )
}

/**
 * Starts at 1946 = 1817 + 128 + 1, after the existing_note range.
 */
internal val Res.string.meeting_invite_existing_title: StringResource by lazy {
  StringResource(
    id = "string:meeting_invite_existing_title", 
    key = "meeting_invite_existing_title",
    items = setOf(ResourceItem(
      qualifiers = emptySet(),
      path = "$MD" + "values/strings.commonMain.cvr",
      offset = 1946L,
      size = 93L,
    )), 
  )
}

internal val Res.string.meeting_invite_join: StringResource by lazy {
  StringResource(
    id = "string:meeting_invite_join", 
    key = "meeting_invite_join",
    items = setOf(ResourceItem(
      qualifiers = emptySet(),
      path = "$MD" + "values/strings.commonMain.cvr",
      offset = 2040L,
      size = 67L,
    )), 
  )
}

internal val Res.string.meeting_invite_note: StringResource by lazy {
  StringResource(
    id = "string:meeting_invite_note", 
    key = "meeting_invite_note",
    items = setOf(ResourceItem(
      qualifiers = emptySet(),
      path = "$MD" + "values/strings.commonMain.cvr",
      offset = 2108L,
      size = 127L,
    )), 
  )
}

internal val Res.string.meeting_invite_qr: StringResource by lazy {
  StringResource(
    id = "string:meeting_invite_qr", 
    key = "meeting_invite_qr",
    items = setOf(ResourceItem(
      qualifiers = emptySet(),
      path = "$MD" + "values/strings.commonMain.cvr",
      offset = 2236L,
      size = 93L,
    )), 
  )
}

internal val Res.string.meeting_invite_ready: StringResource by lazy {
  StringResource(
    id = "string:meeting_invite_ready", 
    key = "meeting_invite_ready",
    items = setOf(ResourceItem(
      qualifiers = emptySet(),
      path = "$MD" + "values/strings.commonMain.cvr",
      offset = 2330L,
      size = 56L,
    )), 
  )
}

/**
 * Starts at 2480, after meeting_invite_share_subject: 2387 + 92 + 1 = 2480.
 */
internal val Res.string.meeting_invite_share: StringResource by lazy {
  StringResource(
    id = "string:meeting_invite_share", 
    key = "meeting_invite_share",
    items = setOf(ResourceItem(
      qualifiers = emptySet(),
      path = "$MD" + "values/strings.commonMain.cvr",
      offset = 2480L,
      size = 84L,
    )), 
  )
}

/**
 * Lies ahead of meeting_invite_share in the file, even though its key sorts after it in the
 * collect function.
 */
internal val Res.string.meeting_invite_share_subject: StringResource by lazy {
  StringResource(
    id = "string:meeting_invite_share_subject", 
    key = "meeting_invite_share_subject",
    items = setOf(ResourceItem(
      qualifiers = emptySet(),
      path = "$MD" + "values/strings.commonMain.cvr",
      offset = 2387L,
      size = 92L,
    )), 
  )
}

/**
 * The highest range here: bytes 2565 through 2632, since 2565 + 68 = 2633 is one past its end. No
 * property reads a byte beyond 2632.
 */
internal val Res.string.meeting_invite_title: StringResource by lazy {
  StringResource(
    id = "string:meeting_invite_title", 
    key = "meeting_invite_title",
    items = setOf(ResourceItem(
      qualifiers = emptySet(),
      path = "$MD" + "values/strings.commonMain.cvr",
      offset = 2565L,
      size = 68L,
    )), 
  )
}
