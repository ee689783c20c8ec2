/*
 * Exposes per-kind resource tables for this package as read-only extension properties on Res, each
 * backed by a private lazy value built once on first read. Only the string table has a builder
 * that does more than create a map. That builder passes a new map to
 * _collectCommonMainString0Resources and returns it, while the drawable, string array, plural and
 * font tables stay empty.
 */
package ralrenix.core.ui.widget.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

private val allDrawableResourcesDelegate: Lazy<Map<String, DrawableResource>> = lazy {
    mutableMapOf<String, DrawableResource>()
}

public val Res.allDrawableResources: Map<String, DrawableResource> by allDrawableResourcesDelegate

private val allStringResourcesDelegate: Lazy<Map<String, StringResource>> = lazy {
    // A mutable map is needed so the next call can be handed it before it is published as
    // read-only.
    val map = mutableMapOf<String, StringResource>()
    // The call's result is unused, and whatever entries it puts into the map are what
    // allStringResources shows, since this same map is returned next.
    _collectCommonMainString0Resources(map)
    map
}

public val Res.allStringResources: Map<String, StringResource> by allStringResourcesDelegate

private val allStringArrayResourcesDelegate: Lazy<Map<String, StringArrayResource>> = lazy {
    mutableMapOf<String, StringArrayResource>()
}

public val Res.allStringArrayResources: Map<String, StringArrayResource> by
    allStringArrayResourcesDelegate

private val allPluralStringResourcesDelegate: Lazy<Map<String, PluralStringResource>> = lazy {
    mutableMapOf<String, PluralStringResource>()
}

public val Res.allPluralStringResources: Map<String, PluralStringResource> by
    allPluralStringResourcesDelegate

private val allFontResourcesDelegate: Lazy<Map<String, FontResource>> = lazy {
    mutableMapOf<String, FontResource>()
}

public val Res.allFontResources: Map<String, FontResource> by allFontResourcesDelegate
