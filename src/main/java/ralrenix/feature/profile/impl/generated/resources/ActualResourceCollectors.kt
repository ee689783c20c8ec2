/*
 * Adds lookup maps to Res, one for each resource kind and keyed by resource name, and each is
 * built by lazy only once, on first read. The drawable, string-array, plural and font maps start
 * empty and nothing adds to them. The string map alone is handed to a collector before it is
 * returned.
 */
@file:OptIn(InternalResourceApi::class)

package ralrenix.feature.profile.impl.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

public val Res.allDrawableResources: Map<String, DrawableResource> by lazy { mutableMapOf<String, DrawableResource>() }


/**
 * The lazy block builds a MutableMap and lets the collector change it in place, but callers see it
 * only as a read-only Map.
 */
public val Res.allStringResources: Map<String, StringResource> by lazy {
    val map = mutableMapOf<String, StringResource>()
    _collectCommonMainString0Resources(map)
    map
}


public val Res.allStringArrayResources: Map<String, StringArrayResource> by lazy { mutableMapOf<String, StringArrayResource>() }


public val Res.allPluralStringResources: Map<String, PluralStringResource> by lazy { mutableMapOf<String, PluralStringResource>() }


public val Res.allFontResources: Map<String, FontResource> by lazy { mutableMapOf<String, FontResource>() }
