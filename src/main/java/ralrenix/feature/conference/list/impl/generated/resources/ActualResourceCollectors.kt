/*
 * Builds maps from String keys to this module's drawable, string, string-array, plural and font
 * resources as extensions on Res. Each map is built by a lazy delegate on first read and then
 * reused. Only the string map is passed to a collector; the other four are returned empty.
 */
package ralrenix.feature.conference.list.impl.generated.resources

import java.util.LinkedHashMap
import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
val Res.allDrawableResources: Map<String, DrawableResource> by lazy {
    val map = LinkedHashMap<String, DrawableResource>()
    map
}

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
val Res.allStringResources: Map<String, StringResource> by lazy {
    val map = LinkedHashMap<String, StringResource>()
    // This runs before the map is returned, so whatever the call adds is present from the first
    // read. LinkedHashMap keeps keys in the order they were added.
    _collectCommonMainString0Resources(map)
    map
}

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
val Res.allStringArrayResources: Map<String, StringArrayResource> by lazy {
    val map = LinkedHashMap<String, StringArrayResource>()
    map
}

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
val Res.allPluralStringResources: Map<String, PluralStringResource> by lazy {
    val map = LinkedHashMap<String, PluralStringResource>()
    map
}

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
val Res.allFontResources: Map<String, FontResource> by lazy {
    val map = LinkedHashMap<String, FontResource>()
    map
}
