/*
 * Builds full resource paths by putting this module's composeResources folder in front of a
 * relative path such as values/strings.commonMain.cvr. The result goes to the Compose library,
 * which loads the bytes or returns a URI.
 */
@file:OptIn(InternalResourceApi::class)

package ralrenix.feature.recordings.impl.generated.resources

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

public object Res {
    public suspend fun readBytes(path: String): ByteArray =
        readResourceBytes("composeResources/ralrenix.feature.recordings.impl.generated.resources/" + path)

    public fun getUri(path: String): String =
        getResourceUri("composeResources/ralrenix.feature.recordings.impl.generated.resources/" + path)

    /**
     * These empty objects only act as receivers for extension properties such as
     * Res.string.recordings_title.
     */
    public object array

    public object drawable

    public object font

    public object plurals

    public object string
}
