/*
 * Keeps five lazily built mutable maps, keyed by String and private to this file, and publishes
 * each one through a read-only Map property on Res. Each property returns its backing map
 * directly, so the same instance is seen on every read.
 */
package ralrenix.system.files.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

/**
 * The map is created on the first read of allDrawableResources, not when the file is loaded.
 */
private val drawableResourceMap by lazy { mutableMapOf<String, DrawableResource>() }

private val stringResourceMap by lazy { mutableMapOf<String, StringResource>() }

private val stringArrayResourceMap by lazy { mutableMapOf<String, StringArrayResource>() }

private val pluralStringResourceMap by lazy { mutableMapOf<String, PluralStringResource>() }

private val fontResourceMap by lazy { mutableMapOf<String, FontResource>() }

/**
 * The Map return type exposes only read operations to callers.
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
