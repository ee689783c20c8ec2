/*
 * Defines the common source set's string resources as lazily built StringResource extension
 * properties. Each property holds a key and the byte range of its text inside one shared
 * values/strings.commonMain.cvr file under the MD prefix. A caller reads a property such as
 * Res.string.app_name and passes it to the Compose resources library, which opens that file and
 * reads the bytes at the given offset and size. _collectCommonMainString0Resources puts every
 * property into a caller-supplied map under its key, so resources can also be looked up by key
 * string. Nothing here reads a file; only positions are stored.
 */
package ralrenix.app.shared.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.StringResource

/**
 * Shared path prefix for every item below. Each path appends values/strings.commonMain.cvr to it,
 * so all properties point into the same file and differ only by offset and size. Changing this
 * string moves every lookup at once.
 */
private const val MD: String = "composeResources/ralrenix.app.shared.generated.resources/"

/**
 * The by lazy delegate builds this StringResource on the first read and returns that same instance
 * on later reads. The id joins the "string:" tag to the key, and the key must equal the map key
 * used in _collectCommonMainString0Resources. The range starts at offset 10 and runs 32 bytes,
 * ending before 42, and the next range in the file starts at 43. Ranges are laid out back to back
 * with one byte between them.
 */
public val Res.string.app_name: org.jetbrains.compose.resources.StringResource
  by lazy { org.jetbrains.compose.resources.StringResource(
    id = "string:app_name", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
          qualifiers = setOf(),
          path = "${MD}values/strings.commonMain.cvr",
          offset = 10,
          size = 32
        ),
      ), 
    key = "app_name"
  ) }

/**
 * File order is not declaration order here. This range starts at 246, just after
 * call_bar_title_unnamed ends (183 + 62 = 245), while the two personal variants declared below sit
 * earlier at 43 and 111. Editing a range means checking its neighbours in file order, not the next
 * property in this listing.
 */
public val Res.string.call_bar_title: org.jetbrains.compose.resources.StringResource
  by lazy { org.jetbrains.compose.resources.StringResource(
    id = "string:call_bar_title", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
          qualifiers = setOf(),
          path = "${MD}values/strings.commonMain.cvr",
          offset = 246,
          size = 66
        ),
      ), 
    key = "call_bar_title"
  ) }

/**
 * Occupies bytes 111 up to 182 (111 + 71), directly after call_bar_title_personal_unnamed, which
 * ends at 110.
 */
public val Res.string.call_bar_title_personal: org.jetbrains.compose.resources.StringResource
  by lazy { org.jetbrains.compose.resources.StringResource(
    id = "string:call_bar_title_personal", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
          qualifiers = setOf(),
          path = "${MD}values/strings.commonMain.cvr",
          offset = 111,
          size = 71
        ),
      ), 
    key = "call_bar_title_personal"
  ) }

/**
 * First range after app_name, since 43 = 10 + 32 + 1. This item comes second in the file although
 * it is declared fourth.
 */
public val Res.string.call_bar_title_personal_unnamed: org.jetbrains.compose.resources.StringResource
  by lazy { org.jetbrains.compose.resources.StringResource(
    id = "string:call_bar_title_personal_unnamed", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
          qualifiers = setOf(),
          path = "${MD}values/strings.commonMain.cvr",
          offset = 43,
          size = 67
        ),
      ), 
    key = "call_bar_title_personal_unnamed"
  ) }

/**
 * With empty qualifiers, this single item is the only candidate for every language and
 * configuration. A localized variant would need another ResourceItem in this set with its own
 * qualifiers, path and range.
 */
public val Res.string.call_bar_title_unnamed: org.jetbrains.compose.resources.StringResource
  by lazy { org.jetbrains.compose.resources.StringResource(
    id = "string:call_bar_title_unnamed", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
          qualifiers = setOf(),
          path = "${MD}values/strings.commonMain.cvr",
          offset = 183,
          size = 62
        ),
      ), 
    key = "call_bar_title_unnamed"
  ) }

/**
 * From here on, file order matches declaration order until the link_other_server_confirm pair. 313
 * follows call_bar_title's end at 312.
 */
public val Res.string.call_duration_hours: org.jetbrains.compose.resources.StringResource
  by lazy { org.jetbrains.compose.resources.StringResource(
    id = "string:call_duration_hours", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
          qualifiers = setOf(),
          path = "${MD}values/strings.commonMain.cvr",
          offset = 313,
          size = 55
        ),
      ), 
    key = "call_duration_hours"
  ) }

/**
 * Worked example of the spacing rule: the previous offset 313 plus size 55 plus one gives this
 * offset, 369.
 */
public val Res.string.call_duration_minutes: org.jetbrains.compose.resources.StringResource
  by lazy { org.jetbrains.compose.resources.StringResource(
    id = "string:call_duration_minutes", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
          qualifiers = setOf(),
          path = "${MD}values/strings.commonMain.cvr",
          offset = 369,
          size = 45
        ),
      ), 
    key = "call_duration_minutes"
  ) }

public val Res.string.call_duration_under_minute: org.jetbrains.compose.resources.StringResource
  by lazy { org.jetbrains.compose.resources.StringResource(
    id = "string:call_duration_under_minute", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
          qualifiers = setOf(),
          path = "${MD}values/strings.commonMain.cvr",
          offset = 415,
          size = 70
        ),
      ), 
    key = "call_duration_under_minute"
  ) }

public val Res.string.call_ended_ack: org.jetbrains.compose.resources.StringResource
  by lazy { org.jetbrains.compose.resources.StringResource(
    id = "string:call_ended_ack", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
          qualifiers = setOf(),
          path = "${MD}values/strings.commonMain.cvr",
          offset = 486,
          size = 42
        ),
      ), 
    key = "call_ended_ack"
  ) }

public val Res.string.call_ended_body: org.jetbrains.compose.resources.StringResource
  by lazy { org.jetbrains.compose.resources.StringResource(
    id = "string:call_ended_body", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
          qualifiers = setOf(),
          path = "${MD}values/strings.commonMain.cvr",
          offset = 529,
          size = 99
        ),
      ), 
    key = "call_ended_body"
  ) }

public val Res.string.call_ended_duration: org.jetbrains.compose.resources.StringResource
  by lazy { org.jetbrains.compose.resources.StringResource(
    id = "string:call_ended_duration", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
          qualifiers = setOf(),
          path = "${MD}values/strings.commonMain.cvr",
          offset = 629,
          size = 75
        ),
      ), 
    key = "call_ended_duration"
  ) }

/**
 * Stored directly before call_ended_title, which starts at 705 + 73 + 1 = 779.
 */
public val Res.string.call_ended_personal_title: org.jetbrains.compose.resources.StringResource
  by lazy { org.jetbrains.compose.resources.StringResource(
    id = "string:call_ended_personal_title", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
          qualifiers = setOf(),
          path = "${MD}values/strings.commonMain.cvr",
          offset = 705,
          size = 73
        ),
      ), 
    key = "call_ended_personal_title"
  ) }

public val Res.string.call_ended_title: org.jetbrains.compose.resources.StringResource
  by lazy { org.jetbrains.compose.resources.StringResource(
    id = "string:call_ended_title", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
          qualifiers = setOf(),
          path = "${MD}values/strings.commonMain.cvr",
          offset = 779,
          size = 68
        ),
      ), 
    key = "call_ended_title"
  ) }

/**
 * This 301-byte slice fixes where the next entry begins: 848 + 301 + 1 = 1150, the offset of
 * call_lock_screen_later. Any change to this size has to be matched in every later offset.
 */
public val Res.string.call_lock_screen_body: org.jetbrains.compose.resources.StringResource
  by lazy { org.jetbrains.compose.resources.StringResource(
    id = "string:call_lock_screen_body", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
          qualifiers = setOf(),
          path = "${MD}values/strings.commonMain.cvr",
          offset = 848,
          size = 301
        ),
      ), 
    key = "call_lock_screen_body"
  ) }

public val Res.string.call_lock_screen_later: org.jetbrains.compose.resources.StringResource
  by lazy { org.jetbrains.compose.resources.StringResource(
    id = "string:call_lock_screen_later", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
          qualifiers = setOf(),
          path = "${MD}values/strings.commonMain.cvr",
          offset = 1150,
          size = 54
        ),
      ), 
    key = "call_lock_screen_later"
  ) }

public val Res.string.call_lock_screen_open: org.jetbrains.compose.resources.StringResource
  by lazy { org.jetbrains.compose.resources.StringResource(
    id = "string:call_lock_screen_open", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
          qualifiers = setOf(),
          path = "${MD}values/strings.commonMain.cvr",
          offset = 1205,
          size = 73
        ),
      ), 
    key = "call_lock_screen_open"
  ) }

public val Res.string.call_lock_screen_title: org.jetbrains.compose.resources.StringResource
  by lazy { org.jetbrains.compose.resources.StringResource(
    id = "string:call_lock_screen_title", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
          qualifiers = setOf(),
          path = "${MD}values/strings.commonMain.cvr",
          offset = 1279,
          size = 98
        ),
      ), 
    key = "call_lock_screen_title"
  ) }

public val Res.string.call_notifications_allow: org.jetbrains.compose.resources.StringResource
  by lazy { org.jetbrains.compose.resources.StringResource(
    id = "string:call_notifications_allow", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
          qualifiers = setOf(),
          path = "${MD}values/strings.commonMain.cvr",
          offset = 1378,
          size = 56
        ),
      ), 
    key = "call_notifications_allow"
  ) }

public val Res.string.call_notifications_body: org.jetbrains.compose.resources.StringResource
  by lazy { org.jetbrains.compose.resources.StringResource(
    id = "string:call_notifications_body", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
          qualifiers = setOf(),
          path = "${MD}values/strings.commonMain.cvr",
          offset = 1435,
          size = 271
        ),
      ), 
    key = "call_notifications_body"
  ) }

/**
 * Ends at 1807 (1707 + 100), one byte before link_other_server_body starts at 1808.
 */
public val Res.string.call_notifications_title: org.jetbrains.compose.resources.StringResource
  by lazy { org.jetbrains.compose.resources.StringResource(
    id = "string:call_notifications_title", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
          qualifiers = setOf(),
          path = "${MD}values/strings.commonMain.cvr",
          offset = 1707,
          size = 100
        ),
      ), 
    key = "call_notifications_title"
  ) }

/**
 * The largest slice in this set, 326 bytes from offset 1808.
 */
public val Res.string.link_other_server_body: org.jetbrains.compose.resources.StringResource
  by lazy { org.jetbrains.compose.resources.StringResource(
    id = "string:link_other_server_body", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
          qualifiers = setOf(),
          path = "${MD}values/strings.commonMain.cvr",
          offset = 1808,
          size = 326
        ),
      ), 
    key = "link_other_server_body"
  ) }

/**
 * Starts at 2135, right after link_other_server_body ends at 2134. The range that follows it in
 * the file belongs to link_other_server_confirm_yes, not link_other_server_confirm.
 */
public val Res.string.link_other_server_cancel: org.jetbrains.compose.resources.StringResource
  by lazy { org.jetbrains.compose.resources.StringResource(
    id = "string:link_other_server_cancel", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
          qualifiers = setOf(),
          path = "${MD}values/strings.commonMain.cvr",
          offset = 2135,
          size = 48
        ),
      ), 
    key = "link_other_server_cancel"
  ) }

/**
 * File order differs from declaration order again. link_other_server_confirm_yes, declared next,
 * covers 2184 to 2256, and this entry follows it at 2258 (2184 + 73 + 1).
 */
public val Res.string.link_other_server_confirm: org.jetbrains.compose.resources.StringResource
  by lazy { org.jetbrains.compose.resources.StringResource(
    id = "string:link_other_server_confirm", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
          qualifiers = setOf(),
          path = "${MD}values/strings.commonMain.cvr",
          offset = 2258,
          size = 125
        ),
      ), 
    key = "link_other_server_confirm"
  ) }

public val Res.string.link_other_server_confirm_yes: org.jetbrains.compose.resources.StringResource
  by lazy { org.jetbrains.compose.resources.StringResource(
    id = "string:link_other_server_confirm_yes", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
          qualifiers = setOf(),
          path = "${MD}values/strings.commonMain.cvr",
          offset = 2184,
          size = 73
        ),
      ), 
    key = "link_other_server_confirm_yes"
  ) }

public val Res.string.link_other_server_sign_in: org.jetbrains.compose.resources.StringResource
  by lazy { org.jetbrains.compose.resources.StringResource(
    id = "string:link_other_server_sign_in", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
          qualifiers = setOf(),
          path = "${MD}values/strings.commonMain.cvr",
          offset = 2384,
          size = 61
        ),
      ), 
    key = "link_other_server_sign_in"
  ) }

/**
 * Last range in the file: 2446 + 95 ends at 2541, the highest end of any entry here.
 */
public val Res.string.link_other_server_title: org.jetbrains.compose.resources.StringResource
  by lazy { org.jetbrains.compose.resources.StringResource(
    id = "string:link_other_server_title", 
    items = setOf(
        org.jetbrains.compose.resources.ResourceItem(
          qualifiers = setOf(),
          path = "${MD}values/strings.commonMain.cvr",
          offset = 2446,
          size = 95
        ),
      ), 
    key = "link_other_server_title"
  ) }

/**
 * Callers must opt in to InternalResourceApi. Each put reads the property, so calling this
 * function forces every lazy resource above to be built. MutableMap.put replaces any earlier value
 * for an equal key, so if another function fills the same map with that key, whichever call runs
 * last wins. A map that starts empty holds 26 entries afterward.
 */
@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  // Each map key repeats the key field of its resource. A lookup by string therefore returns the
  // same cached instance as reading the property directly.
  map.put("app_name", Res.string.app_name)
  map.put("call_bar_title", Res.string.call_bar_title)
  map.put("call_bar_title_personal", Res.string.call_bar_title_personal)
  map.put("call_bar_title_personal_unnamed", Res.string.call_bar_title_personal_unnamed)
  map.put("call_bar_title_unnamed", Res.string.call_bar_title_unnamed)
  map.put("call_duration_hours", Res.string.call_duration_hours)
  map.put("call_duration_minutes", Res.string.call_duration_minutes)
  map.put("call_duration_under_minute", Res.string.call_duration_under_minute)
  map.put("call_ended_ack", Res.string.call_ended_ack)
  map.put("call_ended_body", Res.string.call_ended_body)
  map.put("call_ended_duration", Res.string.call_ended_duration)
  map.put("call_ended_personal_title", Res.string.call_ended_personal_title)
  map.put("call_ended_title", Res.string.call_ended_title)
  map.put("call_lock_screen_body", Res.string.call_lock_screen_body)
  map.put("call_lock_screen_later", Res.string.call_lock_screen_later)
  map.put("call_lock_screen_open", Res.string.call_lock_screen_open)
  map.put("call_lock_screen_title", Res.string.call_lock_screen_title)
  map.put("call_notifications_allow", Res.string.call_notifications_allow)
  map.put("call_notifications_body", Res.string.call_notifications_body)
  map.put("call_notifications_title", Res.string.call_notifications_title)
  map.put("link_other_server_body", Res.string.link_other_server_body)
  map.put("link_other_server_cancel", Res.string.link_other_server_cancel)
  map.put("link_other_server_confirm", Res.string.link_other_server_confirm)
  map.put("link_other_server_confirm_yes", Res.string.link_other_server_confirm_yes)
  map.put("link_other_server_sign_in", Res.string.link_other_server_sign_in)
  map.put("link_other_server_title", Res.string.link_other_server_title)
}
