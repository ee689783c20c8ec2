/*
 * Declares the five navigation labels as lazily built string resources and lists them in a
 * collector that fills the module's name-to-string map. Every entry points at the same
 * strings.commonMain.cvr file. The entries differ only in their key and in their position inside
 * that file.
 */
package ralrenix.feature.main.impl.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringResource

private const val MD: String = "composeResources/ralrenix.feature.main.impl.generated.resources/"

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.nav_chats: StringResource by lazy {
      // The empty qualifier set makes this the default for any locale. Per ResourceItem, 10 is the
      // start and 29 the size inside the file, so the entry ends at 39.
      StringResource("string:nav_chats", "nav_chats", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10, 29),
        )
      )
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.nav_contacts: StringResource by lazy {
      // Starts at 40, one past the end of nav_chats. Later items keep this pattern: 40+44=84, so
      // the next starts at 85; 85+40=125, so the next starts at 126.
      StringResource("string:nav_contacts", "nav_contacts", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 40, 44),
        )
      )
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.nav_meetings: StringResource by lazy {
      StringResource("string:nav_meetings", "nav_meetings", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 85, 40),
        )
      )
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.nav_profile: StringResource by lazy {
      StringResource("string:nav_profile", "nav_profile", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 126, 39),
        )
      )
    }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.string.nav_recordings: StringResource by lazy {
      StringResource("string:nav_recordings", "nav_recordings", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 166, 38),
        )
      )
    }

@InternalResourceApi
internal fun _collectCommonMainString0Resources(map: MutableMap<String, StringResource>) {
  map.put("nav_chats", Res.string.nav_chats)
  map.put("nav_contacts", Res.string.nav_contacts)
  map.put("nav_meetings", Res.string.nav_meetings)
  map.put("nav_profile", Res.string.nav_profile)
  map.put("nav_recordings", Res.string.nav_recordings)
}
