/*
 * Prefixes caller paths with this package's composeResources folder, then reads the bytes or
 * returns a URI. Empty nested objects name each resource kind.
 */
package ralrenix.system.files.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi

@OptIn(ExperimentalResourceApi::class)
public object Res {
  public suspend fun readBytes(path: String): ByteArray = org.jetbrains.compose.resources.readResourceBytes("composeResources/ralrenix.system.files.generated.resources/$path")

  /**
   * A leading slash in the path is kept, which produces a doubled separator after the prefix.
   */
  public fun getUri(path: String): String =
      org.jetbrains.compose.resources.getResourceUri("composeResources/ralrenix.system.files.generated.resources/$path")

  public object array

  public object drawable

  public object font

  public object plurals

  public object string
}
