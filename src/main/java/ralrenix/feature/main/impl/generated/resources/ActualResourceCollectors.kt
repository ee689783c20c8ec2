/*
 * Builds the same per-kind lookup maps for the main module. Each map is created once, on first
 * access, and shared afterward. Only the string map gets entries, the five nav_ labels. The
 * drawable, string array, plural and font maps stay empty.
 */
package ralrenix.feature.main.impl.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

internal val Res.allDrawableResources: Map<String, DrawableResource> by lazy { mutableMapOf<String, DrawableResource>() }

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal val Res.allStringResources: Map<String, StringResource> by lazy {
    val map = mutableMapOf<String, StringResource>()
    _collectCommonMainString0Resources(map)
    map
}

internal val Res.allStringArrayResources: Map<String, StringArrayResource> by lazy { mutableMapOf<String, StringArrayResource>() }

internal val Res.allPluralStringResources: Map<String, PluralStringResource> by lazy { mutableMapOf<String, PluralStringResource>() }

@OptIn(org.jetbrains.compose.resources.ExperimentalResourceApi::class)
internal val Res.allFontResources: Map<String, FontResource> by lazy { mutableMapOf<String, FontResource>() }
