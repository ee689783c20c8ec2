/*
 * Declares the contacts_card_months string array and registers it under its bare name, so the
 * collected map in this package can find it.
 */
package ralrenix.feature.contacts.impl.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.ResourceItem
import org.jetbrains.compose.resources.StringArrayResource

private const val MD: String = "composeResources/ralrenix.feature.contacts.impl.generated.resources/"

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.array.contacts_card_months: StringArrayResource by lazy {
      // The item's qualifier set is empty, so it applies to every locale and configuration. Its
      // two numbers give where the entry sits inside strings.commonMain.cvr.
      StringArrayResource("string-array:contacts_card_months", "contacts_card_months", setOf(
          ResourceItem(setOf(), "${MD}values/strings.commonMain.cvr", 10, 245),
        )
      )
    }

@InternalResourceApi
internal fun _collectCommonMainArray0Resources(map: MutableMap<String, StringArrayResource>) {
  map.put("contacts_card_months", Res.array.contacts_card_months)
}
