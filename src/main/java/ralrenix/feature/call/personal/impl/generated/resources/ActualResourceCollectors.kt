/*
 * Gives this module's Res object one lookup map per resource kind, keyed by name. Each map is
 * built on its first read and then reused. Only the string map gets entries; the other four stay
 * empty.
 */
package ralrenix.feature.call.personal.impl.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

public val Res.allDrawableResources : Map<String, DrawableResource> by lazy {
    mutableMapOf<String, DrawableResource>()
}

public val Res.allStringResources : Map<String, StringResource> by lazy {
    mutableMapOf<String, StringResource>().apply {
        // The map is handed over to be filled before lazy stores it, so every later read sees the
        // finished map.
        _collectCommonMainString0Resources(this)
    }
}

public val Res.allStringArrayResources : Map<String, StringArrayResource> by lazy {
    mutableMapOf<String, StringArrayResource>()
}

public val Res.allPluralStringResources : Map<String, PluralStringResource> by lazy {
    mutableMapOf<String, PluralStringResource>()
}

public val Res.allFontResources : Map<String, FontResource> by lazy {
    mutableMapOf<String, FontResource>()
}
