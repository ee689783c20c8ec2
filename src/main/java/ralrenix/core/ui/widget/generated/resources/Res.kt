/*
 * Builds full paths under this module's resource folder for readBytes and getUri, which share one
 * prefix.
 */
package ralrenix.core.ui.widget.generated.resources

import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

public object Res {
  /**
   * Prefixes the path: "values/c.xml" becomes
   * "composeResources/ralrenix.core.ui.widget.generated.resources/values/c.xml".
   */
  public suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/ralrenix.core.ui.widget.generated.resources/$path")

  /**
   * The path is appended as given, with no normalizing or checking of slashes.
   */
  public fun getUri(path: String): String =
      getResourceUri("composeResources/ralrenix.core.ui.widget.generated.resources/$path")

  public object drawable

  public object string

  public object plurals

  public object array

  public object font
}
