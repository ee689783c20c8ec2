/*
 * Exposes five String-keyed tables as read-only extension properties on Res, one each for
 * drawables, strings, string arrays, plural strings and fonts. Each table is a private mutable map
 * built on first access. Each getter returns that same map rather than a copy, so all readers
 * share one instance.
 */
package ralrenix.media.video.render.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * Lazy delegation delays creating the map until a getter first reads it, and later reads reuse it.
 */
private val drawableResourceMap by lazy { mutableMapOf<String, DrawableResource>() }

private val stringResourceMap by lazy { mutableMapOf<String, StringResource>() }

private val stringArrayResourceMap by lazy { mutableMapOf<String, StringArrayResource>() }

private val pluralStringResourceMap by lazy { mutableMapOf<String, PluralStringResource>() }

private val fontResourceMap by lazy { mutableMapOf<String, FontResource>() }

/**
 * Declaring the type as Map hides the mutating methods from callers of this getter.
 */
public val Res.allDrawableResources: Map<String, DrawableResource>
  get() = drawableResourceMap

public val Res.allStringResources: Map<String, StringResource>
  get() = stringResourceMap

public val Res.allStringArrayResources: Map<String, StringArrayResource>
  get() = stringArrayResourceMap

public val Res.allPluralStringResources: Map<String, PluralStringResource>
  get() = pluralStringResourceMap

public val Res.allFontResources: Map<String, FontResource>
  get() = fontResourceMap
