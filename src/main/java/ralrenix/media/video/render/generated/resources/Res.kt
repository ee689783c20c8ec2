/*
 * Resolves paths under one fixed composeResources folder for this package, either reading the
 * bytes or building a URI, and holds empty objects named by resource kind.
 */
package ralrenix.media.video.render.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi

@OptIn(ExperimentalResourceApi::class)
public object Res {
  /**
   * The path is appended unchanged, so "font/a.ttf" reads
   * composeResources/ralrenix.media.video.render.generated.resources/font/a.ttf.
   */
  public suspend fun readBytes(path: String): ByteArray = org.jetbrains.compose.resources.readResourceBytes("composeResources/ralrenix.media.video.render.generated.resources/$path")

  public fun getUri(path: String): String =
      org.jetbrains.compose.resources.getResourceUri("composeResources/ralrenix.media.video.render.generated.resources/$path")

  public object array

  public object drawable

  public object font

  public object plurals

  public object string
}
