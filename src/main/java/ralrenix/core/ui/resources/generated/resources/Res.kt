/*
 * Turns a path relative to this module's resource folder into a full resource path, for reading
 * bytes or for getting a URI.
 */
package ralrenix.core.ui.resources.generated.resources

import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

public object Res {
  /**
   * For example, readBytes("font/b.ttf") reads
   * "composeResources/ralrenix.core.ui.resources.generated.resources/font/b.ttf".
   */
  public suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/ralrenix.core.ui.resources.generated.resources/$path")

  /**
   * Uses the same prefix as readBytes, so one relative path names the same file in both.
   */
  public fun getUri(path: String): String =
      getResourceUri("composeResources/ralrenix.core.ui.resources.generated.resources/$path")

  public object drawable

  public object string

  public object plurals

  public object array

  public object font
}
