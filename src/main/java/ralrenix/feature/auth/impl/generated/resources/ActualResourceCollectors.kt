/*
 * Builds name-keyed lookup maps of this module's Compose resources, one per resource kind, each on
 * first access through lazy. Only the string map is filled, by the collector function in the
 * string resource file. The drawable, string array, plural and font maps stay empty.
 */
@file:OptIn(InternalResourceApi::class)

package ralrenix.feature.auth.impl.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

@ExperimentalResourceApi
val Res.allDrawableResources: Map<String, DrawableResource> by lazy {
  // The map starts empty and nothing adds to it, so lookups by any drawable name find nothing.
  mutableMapOf<String, DrawableResource>()
}

@ExperimentalResourceApi
val Res.allStringResources: Map<String, StringResource> by lazy {
  // The map is built once. Its keys are the bare names such as auth_login, not the ids with the
  // "string:" prefix.
  mutableMapOf<String, StringResource>().apply { _collectCommonMainString0Resources(this) }
}

@ExperimentalResourceApi
val Res.allStringArrayResources: Map<String, StringArrayResource> by lazy {
  mutableMapOf<String, StringArrayResource>()
}

@ExperimentalResourceApi
val Res.allPluralStringResources: Map<String, PluralStringResource> by lazy {
  mutableMapOf<String, PluralStringResource>()
}

@ExperimentalResourceApi
val Res.allFontResources: Map<String, FontResource> by lazy {
  mutableMapOf<String, FontResource>()
}
