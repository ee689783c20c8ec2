/*
 * Checks under Robolectric that every generated Res.string and Res.array accessor in the listed
 * packages points at exactly its own line of that package's strings.commonMain.cvr and resolves to
 * non-blank text. Accessors are found by reflection over each package's classes. Each resource's
 * single item (path, offset, size) is read through the library's internal getters and compared
 * with the raw bytes of the file.
 */
package ralrenix

import java.io.File
import java.lang.reflect.Modifier
import kotlinx.coroutines.runBlocking
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.Resource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getString
import org.jetbrains.compose.resources.getStringArray
import org.jetbrains.compose.resources.setResourceReaderAndroidContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** The UI texts: every generated accessor reads its own line of its package's .cvr through the library. */
@RunWith(RobolectricTestRunner::class)
class ComposeStringsTest {

    private val packages = listOf(
        "app.shared", "core.ui.widget", "feature.auth.impl", "feature.call.personal.impl", "feature.chats.impl",
        "feature.conference.call.impl", "feature.conference.create.impl", "feature.conference.join.impl",
        "feature.conference.list.impl", "feature.contacts.impl", "feature.main.impl", "feature.profile.impl",
        "feature.recordings.impl",
    ).map { "ralrenix.$it.generated.resources" }

    /** Property name → resource, for every `Res.string.x` / `Res.array.x` getter compiled into [pkg]. */
    private fun accessors(pkg: String): Map<String, Resource> {
        // The receivers are the object instances Res.string and Res.array. A getter is matched to
        // one by the type of its single parameter, so getters on any other receiver are skipped.
        val receivers = listOf("string", "array").map { Class.forName("$pkg.Res\$$it").getField("INSTANCE").get(null) }
        val dir = File(javaClass.classLoader!!.getResource(pkg.replace('.', '/'))!!.toURI())
        return dir.list()!!.filter { it.endsWith(".class") }
            .flatMap { Class.forName("$pkg.${it.removeSuffix(".class")}").declaredMethods.asList() }
            .filter { Modifier.isStatic(it.modifiers) && it.parameterTypes.size == 1 && it.returnType != Void.TYPE }
            .mapNotNull { getter ->
                val receiver = receivers.firstOrNull { it.javaClass == getter.parameterTypes[0] } ?: return@mapNotNull null
                getter.isAccessible = true
                // A static getter such as getNav_chats becomes nav_chats, the key its resource is
                // expected to carry.
                getter.name.removePrefix("get").replaceFirstChar(Char::lowercaseChar) to getter.invoke(null, receiver) as Resource
            }.toMap()
    }

    /** The library's own (internal) view of a resource's single item: path, offset, size. */
    private fun item(resource: Resource): Triple<String, Int, Int> {
        // single() fails the test when a resource has more or fewer than one item.
        val item = (Resource::class.java.getMethod("getItems\$library_release").invoke(resource) as Set<*>).single()!!
        fun get(name: String) = item.javaClass.getMethod("get$name\$library_release").invoke(item)
        return Triple(get("Path") as String, (get("Offset") as Long).toInt(), (get("Size") as Long).toInt())
    }

    /** `App.onCreate` started Koin for this test's application. */
    @After
    fun stop() = stopKoin()

    @OptIn(ExperimentalResourceApi::class)
    @Test
    fun everyAccessorResolvesToItsOwnLine() = runBlocking {
        // The library reads resources through the application context, so the context must be set
        // before any getString.
        setResourceReaderAndroidContext(RuntimeEnvironment.getApplication())
        for (pkg in packages) {
            val all = accessors(pkg)
            val cvr = javaClass.classLoader!!
                .getResourceAsStream("composeResources/$pkg/values/strings.commonMain.cvr")!!.readBytes()
            // One accessor per item line of the file (the first line is "version:0").
            assertEquals(pkg, cvr.decodeToString().trimEnd().lines().size - 1, all.size)
            for ((name, resource) in all) {
                val (path, offset, size) = item(resource)
                assertEquals("composeResources/$pkg/values/strings.commonMain.cvr", path)
                val line = cvr.copyOfRange(offset, offset + size).decodeToString()
                val kind = if (resource is StringArrayResource) "string-array" else "string"
                // The byte just before the item and the byte just after it must both be newlines,
                // so an offset or size that is off by a single byte fails.
                assertTrue("$pkg $name: $line", line.startsWith("$kind|$name|") && cvr[offset - 1] == '\n'.code.toByte() && cvr[offset + size] == '\n'.code.toByte())
                if (resource is StringArrayResource) {
                    assertEquals(name, resource.key)
                    // Every string array must hold exactly 12 non-blank items.
                    assertEquals(name, 12, getStringArray(resource).count { it.isNotBlank() })
                } else {
                    assertEquals(name, (resource as StringResource).key)
                    assertTrue("$pkg $name", getString(resource).isNotBlank())
                }
            }
        }
    }
}
