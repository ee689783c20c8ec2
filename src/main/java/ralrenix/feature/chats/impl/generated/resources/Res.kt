/*
 * Turns a relative resource path into a full one by adding a fixed folder named after this
 * package, then reads the bytes or gets a URI for it.
 */
package ralrenix.feature.chats.impl.generated.resources

import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

public object Res {
  public suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/ralrenix.feature.chats.impl.generated.resources/" + path)

  /**
   * Uses the same prefix as readBytes, so both resolve one path to the same file.
   */
  public fun getUri(path: String): String =
      getResourceUri("composeResources/ralrenix.feature.chats.impl.generated.resources/" + path)

  public object array

  public object drawable

  public object font

  public object plurals

  public object string
}
