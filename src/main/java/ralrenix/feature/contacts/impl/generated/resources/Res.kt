/*
 * Serves as the root namespace for the contacts module's resources. The empty nested objects only
 * act as receivers for extension properties such as Res.array.contacts_card_months. readBytes and
 * getUri resolve relative paths under the module's own folder.
 */
package ralrenix.feature.contacts.impl.generated.resources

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
   * path is relative: "files/a.bin" reads
   * composeResources/ralrenix.feature.contacts.impl.generated.resources/files/a.bin.
   */
  internal suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/ralrenix.feature.contacts.impl.generated.resources/" + path)

  /**
   * Uses the same prefix as readBytes but only builds a location string, so it does not suspend.
   */
  internal fun getUri(path: String): String =
      getResourceUri("composeResources/ralrenix.feature.contacts.impl.generated.resources/" + path)
}
