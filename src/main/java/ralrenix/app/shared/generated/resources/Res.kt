package ralrenix.app.shared.generated.resources

import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

public object Res {
  /**
   * Prefixes the path: "values/x.cvr" becomes
   * "composeResources/ralrenix.app.shared.generated.resources/values/x.cvr".
   */
  public suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/ralrenix.app.shared.generated.resources/$path")

  public fun getUri(path: String): String =
      getResourceUri("composeResources/ralrenix.app.shared.generated.resources/$path")

  public object drawable

  public object string

  public object plurals

  public object array

  public object font
}
