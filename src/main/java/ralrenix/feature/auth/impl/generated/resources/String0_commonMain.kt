/*
 * Declares this module's text entries as lazy extension properties on Res.string, and registers
 * them by name through _collectCommonMainString0Resources, which allStringResources calls. Each
 * StringResource holds three things: a "string:"-prefixed id, the bare key, and one ResourceItem
 * pointing at a byte range of a single commonMain .cvr file. Building a property only records
 * where its text lives; no file is read in this code.
 */
@file:OptIn(InternalResourceApi::class)

package ralrenix.feature.auth.impl.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

/**
 * This prefix is the same one Res.readBytes and Res.getUri prepend, so every path here resolves
 * inside this module's resource directory.
 */
private const val MD: String = "composeResources/ralrenix.feature.auth.impl.generated.resources/"

internal val Res.string.auth_error_account_not_found: StringResource by lazy {
      // The empty qualifier set makes this the single, unqualified variant. 10 and 120 are the
      // byte offset and length within the .cvr file, so this entry covers bytes 10 through 129.
      StringResource(
  "string:auth_error_account_not_found", "auth_error_account_not_found",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10, 120),
    )
)
    }

internal val Res.string.auth_error_banned: StringResource by lazy {
      // 131 + 77 = 208, and the next entry starts at 209, so consecutive entries leave one byte
      // between them. Changing one entry's length means shifting every later offset.
      StringResource(
  "string:auth_error_banned", "auth_error_banned",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 131, 77),
    )
)
    }

internal val Res.string.auth_error_certificate: StringResource by lazy {
      StringResource(
  "string:auth_error_certificate", "auth_error_certificate",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 209, 282),
    )
)
    }

internal val Res.string.auth_error_internal: StringResource by lazy {
      StringResource(
  "string:auth_error_internal", "auth_error_internal",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 492, 91),
    )
)
    }

internal val Res.string.auth_error_invalid_credentials: StringResource by lazy {
      StringResource(
  "string:auth_error_invalid_credentials", "auth_error_invalid_credentials",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 584, 102),
    )
)
    }

internal val Res.string.auth_error_rejected: StringResource by lazy {
      StringResource(
  "string:auth_error_rejected", "auth_error_rejected",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 687, 99),
    )
)
    }

internal val Res.string.auth_error_server_full: StringResource by lazy {
      StringResource(
  "string:auth_error_server_full", "auth_error_server_full",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 787, 134),
    )
)
    }

internal val Res.string.auth_error_unreachable: StringResource by lazy {
      StringResource(
  "string:auth_error_unreachable", "auth_error_unreachable",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 922, 178),
    )
)
    }

internal val Res.string.auth_error_update_required: StringResource by lazy {
      StringResource(
  "string:auth_error_update_required", "auth_error_update_required",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1101, 106),
    )
)
    }

internal val Res.string.auth_login: StringResource by lazy {
      // Offset 1275 follows auth_login_placeholder's range, 1208 through 1273, so entries in the
      // file are not in declaration order. Match offsets by name, not by their position in this
      // file.
      StringResource(
  "string:auth_login", "auth_login",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1275, 34),
    )
)
    }

internal val Res.string.auth_login_placeholder: StringResource by lazy {
      StringResource(
  "string:auth_login_placeholder", "auth_login_placeholder",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1208, 66),
    )
)
    }

internal val Res.string.auth_meeting_after_sign_in: StringResource by lazy {
      StringResource(
  "string:auth_meeting_after_sign_in", "auth_meeting_after_sign_in",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1310, 134),
    )
)
    }

internal val Res.string.auth_password: StringResource by lazy {
      StringResource(
  "string:auth_password", "auth_password",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1515, 37),
    )
)
    }

internal val Res.string.auth_password_placeholder: StringResource by lazy {
      StringResource(
  "string:auth_password_placeholder", "auth_password_placeholder",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1445, 69),
    )
)
    }

internal val Res.string.auth_secure_note: StringResource by lazy {
      StringResource(
  "string:auth_secure_note", "auth_secure_note",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1553, 112),
    )
)
    }

internal val Res.string.auth_server: StringResource by lazy {
      StringResource(
  "string:auth_server", "auth_server",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1666, 35),
    )
)
    }

internal val Res.string.auth_submit: StringResource by lazy {
      // This entry starts at 1746, right after auth_submitting's range, which ends at 1702 + 43 -
      // 1 = 1744. That is again out of declaration order.
      StringResource(
  "string:auth_submit", "auth_submit",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1746, 35),
    )
)
    }

internal val Res.string.auth_submitting: StringResource by lazy {
      StringResource(
  "string:auth_submitting", "auth_submitting",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1702, 43),
    )
)
    }

internal val Res.string.auth_subtitle: StringResource by lazy {
      // This is the entry with the highest offset, ending at byte 1782 + 121 - 1 = 1902.
      StringResource(
  "string:auth_subtitle", "auth_subtitle",
    setOf(
      ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 1782, 121),
    )
)
    }

@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  map.put("auth_error_account_not_found", Res.string.auth_error_account_not_found)
  map.put("auth_error_banned", Res.string.auth_error_banned)
  map.put("auth_error_certificate", Res.string.auth_error_certificate)
  map.put("auth_error_internal", Res.string.auth_error_internal)
  map.put("auth_error_invalid_credentials", Res.string.auth_error_invalid_credentials)
  map.put("auth_error_rejected", Res.string.auth_error_rejected)
  map.put("auth_error_server_full", Res.string.auth_error_server_full)
  map.put("auth_error_unreachable", Res.string.auth_error_unreachable)
  map.put("auth_error_update_required", Res.string.auth_error_update_required)
  map.put("auth_login", Res.string.auth_login)
  map.put("auth_login_placeholder", Res.string.auth_login_placeholder)
  map.put("auth_meeting_after_sign_in", Res.string.auth_meeting_after_sign_in)
  map.put("auth_password", Res.string.auth_password)
  map.put("auth_password_placeholder", Res.string.auth_password_placeholder)
  map.put("auth_secure_note", Res.string.auth_secure_note)
  map.put("auth_server", Res.string.auth_server)
  map.put("auth_submit", Res.string.auth_submit)
  map.put("auth_submitting", Res.string.auth_submitting)
  // A property declared above but left out of this list would still work when referenced directly,
  // yet would be missing from allStringResources.
  map.put("auth_subtitle", Res.string.auth_subtitle)
}
