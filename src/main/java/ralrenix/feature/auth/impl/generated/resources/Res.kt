@file:OptIn(InternalResourceApi::class)

package ralrenix.feature.auth.impl.generated.resources

import java.io.IOException
import java.net.URISyntaxException

import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.readResourceBytes
import org.jetbrains.compose.resources.getResourceUri

/**
 * Entry point to the Compose resources bundled with this module.
 */
object Res {
  /**
   * Reads the content of a resource file of this module; [path] is relative to the module's
   * resource directory.
   */
  public suspend fun readBytes(path: String): ByteArray =
    readResourceBytes("composeResources/ralrenix.feature.auth.impl.generated.resources/" + path)

  /**
   * These empty objects exist only as receivers. Resources are reached as Res.string.name and the
   * like, with each entry an extension property on one of them.
   */
  public object string

  public object drawable

  public object font

  public object array

  public object plurals

  /**
   * Returns the URI of a resource file of this module; [path] is relative to the module's
   * resource directory.
   */
  @Throws(IOException::class, URISyntaxException::class)
  public fun getUri(path: String): String =
    getResourceUri("composeResources/ralrenix.feature.auth.impl.generated.resources/" + path)
}
