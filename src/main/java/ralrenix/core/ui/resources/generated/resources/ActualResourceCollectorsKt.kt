/*
 * Offers one table per resource kind, keyed by String, as read-only extension properties on Res.
 * Each property delegates to a private Lazy, so its map is built on first access and then reused
 * for the life of the process. Every builder in this package returns a new empty map, so every
 * table here has zero entries.
 */
package ralrenix.core.ui.resources.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * The initializer runs at most once; a second read returns the cached map, not a fresh one.
 */
private val allDrawableResourcesDelegate: Lazy<Map<String, DrawableResource>> = lazy {
    mutableMapOf<String, DrawableResource>()
}

/**
 * Reading through the delegate on a Res receiver is what triggers the lazy build above.
 */
public val Res.allDrawableResources: Map<String, DrawableResource> by allDrawableResourcesDelegate

private val allStringResourcesDelegate: Lazy<Map<String, StringResource>> = lazy {
    mutableMapOf<String, StringResource>()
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
