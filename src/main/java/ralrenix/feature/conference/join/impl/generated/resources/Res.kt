/*
 * Reads this module's packaged resource files. readBytes suspends and returns a file's bytes, and
 * getUri returns its URI string; both prepend the same folder to path. The nested array, drawable,
 * font, plurals and string objects are empty.
 */
package ralrenix.feature.conference.join.impl.generated.resources

import java.io.IOException
import java.net.URISyntaxException
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

/**
 * Both helpers prefix path with this module's folder, so path is relative: "a.png" becomes
 * composeResources/ralrenix.feature.conference.join.impl.generated.resources/a.png.
 */
object Res {
  @OptIn(InternalResourceApi::class)
  suspend fun readBytes(path: String): ByteArray =
    readResourceBytes("composeResources/ralrenix.feature.conference.join.impl.generated.resources/$path")

  @OptIn(InternalResourceApi::class)
  @Throws(IOException::class, URISyntaxException::class)
  fun getUri(path: String): String =
      getResourceUri("composeResources/ralrenix.feature.conference.join.impl.generated.resources/$path")

  object array

  object drawable

  object font

  object plurals

  object string
}
