/*
 * Defines 36 string resources, all with keys starting with profile_, as extension properties on
 * Res.string. Each property is backed by its own lazy holder, which calls a private builder the
 * first time the property is read. Every builder returns a StringResource with one unqualified
 * item. That item points by byte offset and size into the same strings.commonMain.cvr file under
 * the MD prefix. In that file the items sit one after another from offset 10 to 2373, each
 * starting one byte past the previous end, though not in the order they are declared.
 * _collectCommonMainString0Resources registers all of them in a caller-supplied map.
 */
package ralrenix.feature.profile.impl.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * Prefix shared by every item's path. It ends in a slash, so appending
 * "values/strings.commonMain.cvr" in each builder gives one continuous path; dropping the slash
 * would join the two directory names.
 */
private const val MD: String = "composeResources/ralrenix.feature.profile.impl.generated.resources/"

/**
 * The getter returns the lazy holder's value. The first read runs profile_cancel_resource, and
 * every later read returns that same StringResource object instead of building a new one.
 */
internal val Res.string.profile_cancel: StringResource
  get() = _generatedProfile_cancel.value

/**
 * Kotlin's lazy uses synchronized initialization by default, so concurrent first reads still store
 * a single builder result that all readers share.
 */
private val _generatedProfile_cancel = lazy { profile_cancel_resource() }

/**
 * The single item has empty qualifiers, so it is the only candidate whatever the environment. It
 * covers 38 bytes from offset 10, ending at 48 exclusive. Offset 10 is the lowest in this file, so
 * bytes 0 to 9 belong to no entry here.
 */
private fun profile_cancel_resource(): StringResource =
      StringResource(
  id = "string:profile_cancel", 
    key = "profile_cancel", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 10L, 
    size = 38L, 
    ), 
    ), 
    )

/**
 * The id is "string:" followed by the key. The key has to equal the one this resource is stored
 * under in _collectCommonMainString0Resources.
 */
internal val Res.string.profile_edit: StringResource
  get() = _generatedProfile_edit.value

/**
 * Independent of every other holder: reading profile_edit builds only this resource, so strings
 * that are never read are never constructed.
 */
private val _generatedProfile_edit = lazy { profile_edit_resource() }

/**
 * Bytes 116 to 159. profile_edit_title ends at 49 + 66 = 115, one short of this offset, so in the
 * file edit_title comes before edit even though edit is declared first.
 */
private fun profile_edit_resource(): StringResource =
      StringResource(
  id = "string:profile_edit", 
    key = "profile_edit", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 116L, 
    size = 44L, 
    ), 
    ), 
    )

/**
 * Declared after profile_edit but stored before it in the .cvr file. Declaration order tells
 * nothing about byte position.
 */
internal val Res.string.profile_edit_title: StringResource
  get() = _generatedProfile_edit_title.value

private val _generatedProfile_edit_title = lazy { profile_edit_title_resource() }

/**
 * Offset 49 is one past the end of profile_cancel (10 + 38 = 48). Size 66 runs to 115, which
 * leaves profile_edit at 116.
 */
private fun profile_edit_title_resource(): StringResource =
      StringResource(
  id = "string:profile_edit_title", 
    key = "profile_edit_title", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 49L, 
    size = 66L, 
    ), 
    ), 
    )

/**
 * First of the error_ keys. Together they fill bytes 161 to 907 with no other key in between.
 */
internal val Res.string.profile_error_denied: StringResource
  get() = _generatedProfile_error_denied.value

private val _generatedProfile_error_denied = lazy { profile_error_denied_resource() }

/**
 * 161 + 112 = 273, and profile_error_email starts at 274. Offset and size have to keep matching
 * the bytes stored in the .cvr file, because the neighbours are laid out directly after.
 */
private fun profile_error_denied_resource(): StringResource =
      StringResource(
  id = "string:profile_error_denied", 
    key = "profile_error_denied", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 161L, 
    size = 112L, 
    ), 
    ), 
    )

internal val Res.string.profile_error_email: StringResource
  get() = _generatedProfile_error_email.value

private val _generatedProfile_error_email = lazy { profile_error_email_resource() }

/**
 * Bytes 274 to 352. profile_error_empty_name follows at 354, one past 274 + 79 = 353.
 */
private fun profile_error_email_resource(): StringResource =
      StringResource(
  id = "string:profile_error_email", 
    key = "profile_error_email", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 274L, 
    size = 79L, 
    ), 
    ), 
    )

internal val Res.string.profile_error_empty_name: StringResource
  get() = _generatedProfile_error_empty_name.value

/**
 * The lambda only calls the builder. If that call throws, the exception surfaces from the property
 * read. Default lazy then stays uninitialized, so the next read calls the builder again.
 */
private val _generatedProfile_error_empty_name = lazy {
      profile_error_empty_name_resource()
    }

/**
 * 354 + 92 = 446, one short of profile_error_name_taken's offset of 447.
 */
private fun profile_error_empty_name_resource(): StringResource =
      StringResource(
  id = "string:profile_error_empty_name", 
    key = "profile_error_empty_name", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 354L, 
    size = 92L, 
    ), 
    ), 
    )

internal val Res.string.profile_error_name_taken: StringResource
  get() = _generatedProfile_error_name_taken.value

private val _generatedProfile_error_name_taken = lazy {
      profile_error_name_taken_resource()
    }

/**
 * 447 + 84 = 531, and profile_error_not_sent begins at 532.
 */
private fun profile_error_name_taken_resource(): StringResource =
      StringResource(
  id = "string:profile_error_name_taken", 
    key = "profile_error_name_taken", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 447L, 
    size = 84L, 
    ), 
    ), 
    )

internal val Res.string.profile_error_not_sent: StringResource
  get() = _generatedProfile_error_not_sent.value

private val _generatedProfile_error_not_sent = lazy {
      profile_error_not_sent_resource()
    }

/**
 * 532 + 134 = 666, and profile_error_phone begins at 667. At 134, this is the second largest size
 * here, behind profile_sign_out_hint.
 */
private fun profile_error_not_sent_resource(): StringResource =
      StringResource(
  id = "string:profile_error_not_sent", 
    key = "profile_error_not_sent", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 532L, 
    size = 134L, 
    ), 
    ), 
    )

internal val Res.string.profile_error_phone: StringResource
  get() = _generatedProfile_error_phone.value

private val _generatedProfile_error_phone = lazy { profile_error_phone_resource() }

/**
 * 667 + 119 = 786, and profile_error_picture starts at 787.
 */
private fun profile_error_phone_resource(): StringResource =
      StringResource(
  id = "string:profile_error_phone", 
    key = "profile_error_phone", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 667L, 
    size = 119L, 
    ), 
    ), 
    )

internal val Res.string.profile_error_picture: StringResource
  get() = _generatedProfile_error_picture.value

private val _generatedProfile_error_picture = lazy { profile_error_picture_resource() }

/**
 * Last of the error_ entries: 787 + 121 = 908, and profile_field_bio continues at 909.
 */
private fun profile_error_picture_resource(): StringResource =
      StringResource(
  id = "string:profile_error_picture", 
    key = "profile_error_picture", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 787L, 
    size = 121L, 
    ), 
    ), 
    )

/**
 * First of the field_ keys. They occupy bytes 909 to 1123 in declaration order, unlike the
 * sign_out_ and theme_ groups further down.
 */
internal val Res.string.profile_field_bio: StringResource
  get() = _generatedProfile_field_bio.value

private val _generatedProfile_field_bio = lazy { profile_field_bio_resource() }

/**
 * 909 + 41 = 950, and profile_field_email starts at 951.
 */
private fun profile_field_bio_resource(): StringResource =
      StringResource(
  id = "string:profile_field_bio", 
    key = "profile_field_bio", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 909L, 
    size = 41L, 
    ), 
    ), 
    )

internal val Res.string.profile_field_email: StringResource
  get() = _generatedProfile_field_email.value

private val _generatedProfile_field_email = lazy { profile_field_email_resource() }

/**
 * 951 + 35 = 986, so profile_field_name starts at 987.
 */
private fun profile_field_email_resource(): StringResource =
      StringResource(
  id = "string:profile_field_email", 
    key = "profile_field_email", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 951L, 
    size = 35L, 
    ), 
    ), 
    )

internal val Res.string.profile_field_name: StringResource
  get() = _generatedProfile_field_name.value

private val _generatedProfile_field_name = lazy { profile_field_name_resource() }

/**
 * Size 34 is the second smallest here, after profile_theme's 33. 987 + 34 = 1021, one short of
 * profile_field_phone's 1022.
 */
private fun profile_field_name_resource(): StringResource =
      StringResource(
  id = "string:profile_field_name", 
    key = "profile_field_name", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 987L, 
    size = 34L, 
    ), 
    ), 
    )

internal val Res.string.profile_field_phone: StringResource
  get() = _generatedProfile_field_phone.value

private val _generatedProfile_field_phone = lazy { profile_field_phone_resource() }

/**
 * 1022 + 47 = 1069, and profile_field_position follows at 1070.
 */
private fun profile_field_phone_resource(): StringResource =
      StringResource(
  id = "string:profile_field_phone", 
    key = "profile_field_phone", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 1022L, 
    size = 47L, 
    ), 
    ), 
    )

internal val Res.string.profile_field_position: StringResource
  get() = _generatedProfile_field_position.value

private val _generatedProfile_field_position = lazy {
      profile_field_position_resource()
    }

/**
 * Closes the field_ group: 1070 + 54 = 1124, and profile_photo starts at 1125.
 */
private fun profile_field_position_resource(): StringResource =
      StringResource(
  id = "string:profile_field_position", 
    key = "profile_field_position", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 1070L, 
    size = 54L, 
    ), 
    ), 
    )

internal val Res.string.profile_photo: StringResource
  get() = _generatedProfile_photo.value

private val _generatedProfile_photo = lazy { profile_photo_resource() }

/**
 * 1125 + 53 = 1178, and profile_placeholder_bio starts at 1179.
 */
private fun profile_photo_resource(): StringResource =
      StringResource(
  id = "string:profile_photo", 
    key = "profile_photo", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 1125L, 
    size = 53L, 
    ), 
    ), 
    )

internal val Res.string.profile_placeholder_bio: StringResource
  get() = _generatedProfile_placeholder_bio.value

/**
 * Same holder shape as the others. Only the builder it calls and the property reading it differ.
 */
private val _generatedProfile_placeholder_bio = lazy {
      profile_placeholder_bio_resource()
    }

/**
 * The placeholder_ entries run contiguously from here: 1179 + 71 = 1250, and
 * profile_placeholder_email starts at 1251.
 */
private fun profile_placeholder_bio_resource(): StringResource =
      StringResource(
  id = "string:profile_placeholder_bio", 
    key = "profile_placeholder_bio", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 1179L, 
    size = 71L, 
    ), 
    ), 
    )

internal val Res.string.profile_placeholder_email: StringResource
  get() = _generatedProfile_placeholder_email.value

private val _generatedProfile_placeholder_email = lazy {
      profile_placeholder_email_resource()
    }

/**
 * 1251 + 53 = 1304, and profile_placeholder_phone starts at 1305.
 */
private fun profile_placeholder_email_resource(): StringResource =
      StringResource(
  id = "string:profile_placeholder_email", 
    key = "profile_placeholder_email", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 1251L, 
    size = 53L, 
    ), 
    ), 
    )

internal val Res.string.profile_placeholder_phone: StringResource
  get() = _generatedProfile_placeholder_phone.value

private val _generatedProfile_placeholder_phone = lazy {
      profile_placeholder_phone_resource()
    }

/**
 * Last placeholder entry: 1305 + 57 = 1362, and profile_save takes 1363.
 */
private fun profile_placeholder_phone_resource(): StringResource =
      StringResource(
  id = "string:profile_placeholder_phone", 
    key = "profile_placeholder_phone", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 1305L, 
    size = 57L, 
    ), 
    ), 
    )

internal val Res.string.profile_save: StringResource
  get() = _generatedProfile_save.value

private val _generatedProfile_save = lazy { profile_save_resource() }

/**
 * 1363 + 44 = 1407, and profile_section_about starts at 1408. Size 44 also appears for
 * profile_edit and profile_sign_out_yes, so only offset and size together locate an entry.
 */
private fun profile_save_resource(): StringResource =
      StringResource(
  id = "string:profile_save", 
    key = "profile_save", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 1363L, 
    size = 44L, 
    ), 
    ), 
    )

internal val Res.string.profile_section_about: StringResource
  get() = _generatedProfile_section_about.value

private val _generatedProfile_section_about = lazy { profile_section_about_resource() }

/**
 * 1408 + 61 = 1469, and profile_section_settings starts at 1470.
 */
private fun profile_section_about_resource(): StringResource =
      StringResource(
  id = "string:profile_section_about", 
    key = "profile_section_about", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 1408L, 
    size = 61L, 
    ), 
    ), 
    )

internal val Res.string.profile_section_settings: StringResource
  get() = _generatedProfile_section_settings.value

private val _generatedProfile_section_settings = lazy {
      profile_section_settings_resource()
    }

/**
 * 1470 + 56 = 1526, and the next offset, 1527, belongs to profile_send_log_hint, not
 * profile_send_log.
 */
private fun profile_section_settings_resource(): StringResource =
      StringResource(
  id = "string:profile_section_settings", 
    key = "profile_section_settings", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 1470L, 
    size = 56L, 
    ), 
    ), 
    )

internal val Res.string.profile_send_log: StringResource
  get() = _generatedProfile_send_log.value

private val _generatedProfile_send_log = lazy { profile_send_log_resource() }

/**
 * Declared before profile_send_log_hint but stored after it. The hint covers 1527 + 65 = 1592, and
 * this item starts at 1593.
 */
private fun profile_send_log_resource(): StringResource =
      StringResource(
  id = "string:profile_send_log", 
    key = "profile_send_log", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 1593L, 
    size = 68L, 
    ), 
    ), 
    )

internal val Res.string.profile_send_log_hint: StringResource
  get() = _generatedProfile_send_log_hint.value

private val _generatedProfile_send_log_hint = lazy {
      profile_send_log_hint_resource()
    }

/**
 * Offset 1527 is one past the end of profile_section_settings. Moving either send_log entry means
 * updating both offsets.
 */
private fun profile_send_log_hint_resource(): StringResource =
      StringResource(
  id = "string:profile_send_log_hint", 
    key = "profile_send_log_hint", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 1527L, 
    size = 65L, 
    ), 
    ), 
    )

internal val Res.string.profile_server: StringResource
  get() = _generatedProfile_server.value

private val _generatedProfile_server = lazy { profile_server_resource() }

/**
 * 1662 + 38 = 1700, and profile_sign_out_confirm starts at 1701.
 */
private fun profile_server_resource(): StringResource =
      StringResource(
  id = "string:profile_server", 
    key = "profile_server", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 1662L, 
    size = 38L, 
    ), 
    ), 
    )

internal val Res.string.profile_sign_out: StringResource
  get() = _generatedProfile_sign_out.value

private val _generatedProfile_sign_out = lazy { profile_sign_out_resource() }

/**
 * Declared first in its group but stored last. Confirm, hint and yes cover 1701 to 2000, and this
 * item starts at 2001. 2001 + 40 = 2041 leads into profile_theme_dark at 2042.
 */
private fun profile_sign_out_resource(): StringResource =
      StringResource(
  id = "string:profile_sign_out", 
    key = "profile_sign_out", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 2001L, 
    size = 40L, 
    ), 
    ), 
    )

internal val Res.string.profile_sign_out_confirm: StringResource
  get() = _generatedProfile_sign_out_confirm.value

private val _generatedProfile_sign_out_confirm = lazy {
      profile_sign_out_confirm_resource()
    }

/**
 * 1701 + 92 = 1793, and profile_sign_out_hint starts at 1794.
 */
private fun profile_sign_out_confirm_resource(): StringResource =
      StringResource(
  id = "string:profile_sign_out_confirm", 
    key = "profile_sign_out_confirm", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 1701L, 
    size = 92L, 
    ), 
    ), 
    )

internal val Res.string.profile_sign_out_hint: StringResource
  get() = _generatedProfile_sign_out_hint.value

private val _generatedProfile_sign_out_hint = lazy {
      profile_sign_out_hint_resource()
    }

/**
 * Size 161 is the largest in this file. 1794 + 161 = 1955, and profile_sign_out_yes starts at
 * 1956.
 */
private fun profile_sign_out_hint_resource(): StringResource =
      StringResource(
  id = "string:profile_sign_out_hint", 
    key = "profile_sign_out_hint", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 1794L, 
    size = 161L, 
    ), 
    ), 
    )

internal val Res.string.profile_sign_out_yes: StringResource
  get() = _generatedProfile_sign_out_yes.value

private val _generatedProfile_sign_out_yes = lazy { profile_sign_out_yes_resource() }

/**
 * 1956 + 44 = 2000, the byte just before profile_sign_out's offset of 2001.
 */
private fun profile_sign_out_yes_resource(): StringResource =
      StringResource(
  id = "string:profile_sign_out_yes", 
    key = "profile_sign_out_yes", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 1956L, 
    size = 44L, 
    ), 
    ), 
    )

internal val Res.string.profile_theme: StringResource
  get() = _generatedProfile_theme.value

private val _generatedProfile_theme = lazy { profile_theme_resource() }

/**
 * Follows the same order as sign_out: dark, light and system occupy 2042 to 2197, and this item
 * starts at 2198. Its size of 33 is the smallest here.
 */
private fun profile_theme_resource(): StringResource =
      StringResource(
  id = "string:profile_theme", 
    key = "profile_theme", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 2198L, 
    size = 33L, 
    ), 
    ), 
    )

internal val Res.string.profile_theme_dark: StringResource
  get() = _generatedProfile_theme_dark.value

private val _generatedProfile_theme_dark = lazy { profile_theme_dark_resource() }

/**
 * 2042 + 42 = 2084, and profile_theme_light starts at 2085.
 */
private fun profile_theme_dark_resource(): StringResource =
      StringResource(
  id = "string:profile_theme_dark", 
    key = "profile_theme_dark", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 2042L, 
    size = 42L, 
    ), 
    ), 
    )

internal val Res.string.profile_theme_light: StringResource
  get() = _generatedProfile_theme_light.value

private val _generatedProfile_theme_light = lazy { profile_theme_light_resource() }

/**
 * 2085 + 47 = 2132, and profile_theme_system starts at 2133.
 */
private fun profile_theme_light_resource(): StringResource =
      StringResource(
  id = "string:profile_theme_light", 
    key = "profile_theme_light", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 2085L, 
    size = 47L, 
    ), 
    ), 
    )

internal val Res.string.profile_theme_system: StringResource
  get() = _generatedProfile_theme_system.value

private val _generatedProfile_theme_system = lazy { profile_theme_system_resource() }

/**
 * 2133 + 64 = 2197, one short of profile_theme's offset of 2198.
 */
private fun profile_theme_system_resource(): StringResource =
      StringResource(
  id = "string:profile_theme_system", 
    key = "profile_theme_system", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 2133L, 
    size = 64L, 
    ), 
    ), 
    )

internal val Res.string.profile_title: StringResource
  get() = _generatedProfile_title.value

private val _generatedProfile_title = lazy { profile_title_resource() }

/**
 * 2232 + 41 = 2273. The next item at 2274 is profile_version_unknown, not profile_version.
 */
private fun profile_title_resource(): StringResource =
      StringResource(
  id = "string:profile_title", 
    key = "profile_title", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 2232L, 
    size = 41L, 
    ), 
    ), 
    )

internal val Res.string.profile_version: StringResource
  get() = _generatedProfile_version.value

private val _generatedProfile_version = lazy { profile_version_resource() }

/**
 * Last item in file order: 2334 + 39 = 2373, the highest end of all 36 items.
 */
private fun profile_version_resource(): StringResource =
      StringResource(
  id = "string:profile_version", 
    key = "profile_version", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 2334L, 
    size = 39L, 
    ), 
    ), 
    )

internal val Res.string.profile_version_unknown: StringResource
  get() = _generatedProfile_version_unknown.value

/**
 * Last holder. Like the rest, it stays unbuilt until its property is read here or elsewhere.
 */
private val _generatedProfile_version_unknown = lazy {
      profile_version_unknown_resource()
    }

/**
 * 2274 + 59 = 2333, one short of profile_version's offset of 2334.
 */
private fun profile_version_unknown_resource(): StringResource =
      StringResource(
  id = "string:profile_version_unknown", 
    key = "profile_version_unknown", 
    items = setOf(
      ResourceItem(
    qualifiers = setOf(), 
    path = "${MD}values/strings.commonMain.cvr", 
    offset = 2274L, 
    size = 59L, 
    ), 
    ), 
    )

/**
 * Fills the caller's map with all 36 strings, keyed by key. Reading each Res.string
 * property here forces its lazy, so one call builds every StringResource in this file. Callers
 * must opt in to InternalResourceApi to use it.
 */
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  // put replaces any value the caller's map already holds under the same key, and the returned
  // previous value is discarded. A second call rewrites the same 36 entries with the same cached
  // objects.
  map.put("profile_cancel", Res.string.profile_cancel)
  map.put("profile_edit", Res.string.profile_edit)
  map.put("profile_edit_title", Res.string.profile_edit_title)
  map.put("profile_error_denied", Res.string.profile_error_denied)
  map.put("profile_error_email", Res.string.profile_error_email)
  map.put("profile_error_empty_name", Res.string.profile_error_empty_name)
  map.put("profile_error_name_taken", Res.string.profile_error_name_taken)
  map.put("profile_error_not_sent", Res.string.profile_error_not_sent)
  map.put("profile_error_phone", Res.string.profile_error_phone)
  map.put("profile_error_picture", Res.string.profile_error_picture)
  map.put("profile_field_bio", Res.string.profile_field_bio)
  // Puts run in declaration order, which is alphabetical by key rather than the offset order of
  // the .cvr file. That only shows in a map that keeps insertion order.
  map.put("profile_field_email", Res.string.profile_field_email)
  map.put("profile_field_name", Res.string.profile_field_name)
  map.put("profile_field_phone", Res.string.profile_field_phone)
  map.put("profile_field_position", Res.string.profile_field_position)
  map.put("profile_photo", Res.string.profile_photo)
  map.put("profile_placeholder_bio", Res.string.profile_placeholder_bio)
  map.put("profile_placeholder_email", Res.string.profile_placeholder_email)
  // Keys are not checked for duplicates. If two lines here shared a key, the later put would
  // silently replace the earlier resource.
  map.put("profile_placeholder_phone", Res.string.profile_placeholder_phone)
  map.put("profile_save", Res.string.profile_save)
  map.put("profile_section_about", Res.string.profile_section_about)
  map.put("profile_section_settings", Res.string.profile_section_settings)
  map.put("profile_send_log", Res.string.profile_send_log)
  map.put("profile_send_log_hint", Res.string.profile_send_log_hint)
  map.put("profile_server", Res.string.profile_server)
  map.put("profile_sign_out", Res.string.profile_sign_out)
  // Each right-hand side goes through the extension getter, so the object stored is the same one
  // that ordinary reads of that property return.
  map.put("profile_sign_out_confirm", Res.string.profile_sign_out_confirm)
  map.put("profile_sign_out_hint", Res.string.profile_sign_out_hint)
  map.put("profile_sign_out_yes", Res.string.profile_sign_out_yes)
  map.put("profile_theme", Res.string.profile_theme)
  map.put("profile_theme_dark", Res.string.profile_theme_dark)
  map.put("profile_theme_light", Res.string.profile_theme_light)
  map.put("profile_theme_system", Res.string.profile_theme_system)
  map.put("profile_title", Res.string.profile_title)
  // Entries the caller's map already holds under other keys are left alone, because this function
  // only adds or replaces and never removes.
  map.put("profile_version", Res.string.profile_version)
  // Every key put in this function equals the key of the resource stored under it. Adding a
  // string means adding its property, holder, builder and a put line here, with matching text in
  // all four.
  map.put("profile_version_unknown", Res.string.profile_version_unknown)
}
