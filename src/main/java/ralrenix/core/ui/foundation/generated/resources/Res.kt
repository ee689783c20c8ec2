/*
 * Maps relative paths into this module's resource folder, either to read bytes or to get a URI,
 * with both functions using the same prefix.
 */
package ralrenix.core.ui.foundation.generated.resources

import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

public object Res {
  /**
   * The path is relative to this module's folder: "drawable/a.png" reads
   * "composeResources/ralrenix.core.ui.foundation.generated.resources/drawable/a.png".
   */
  public suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/ralrenix.core.ui.foundation.generated.resources/$path")

  /**
   * Joins the path unchecked, so an empty path gives the bare folder prefix ending in a slash.
   */
  public fun getUri(path: String): String =
      getResourceUri("composeResources/ralrenix.core.ui.foundation.generated.resources/$path")

  public object drawable

  public object string

  public object plurals

  public object array

  public object font
}
