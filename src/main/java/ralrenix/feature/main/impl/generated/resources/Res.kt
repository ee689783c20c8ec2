/*
 * Provides the main module's resource namespace. Its empty nested objects carry extension
 * properties such as Res.string.nav_chats. readBytes and getUri prepend this module's folder to a
 * relative path.
 */
package ralrenix.feature.main.impl.generated.resources

import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

@OptIn(org.jetbrains.compose.resources.InternalResourceApi::class)
internal object Res {
  public object array

  public object drawable

  public object font

  public object plurals

  public object string
  /**
   * path is relative: "values/x.cvr" reads
   * composeResources/ralrenix.feature.main.impl.generated.resources/values/x.cvr.
   */
  internal suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/ralrenix.feature.main.impl.generated.resources/" + path)

  /**
   * No separator is added, so a path starting with a slash would produce a double slash after the
   * prefix.
   */
  internal fun getUri(path: String): String =
      getResourceUri("composeResources/ralrenix.feature.main.impl.generated.resources/" + path)
}
