/*
 * Resolves files packaged with this module. Both functions put the module's composeResources
 * folder in front of the caller's relative path and pass the result to the Compose resources
 * library. readBytes suspends and returns the file's contents, while getUri returns a location
 * string.
 */
@file:OptIn(InternalResourceApi::class)

package ralrenix.feature.profile.impl.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

public object Res {
    /**
     * The path is relative to this package's folder, so "values/strings.commonMain.cvr" reads from
     * under composeResources/ralrenix.feature.profile.impl.generated.resources/.
     */
    public suspend fun readBytes(path: String): ByteArray =
        readResourceBytes("composeResources/ralrenix.feature.profile.impl.generated.resources/" + path)

    public fun getUri(path: String): String =
        getResourceUri("composeResources/ralrenix.feature.profile.impl.generated.resources/" + path)

    /**
     * These empty objects only act as receivers for extension properties, so resources read as
     * Res.string.<name> and so on.
     */
    public object array

    public object drawable

    public object font

    public object plurals

    public object string
}
