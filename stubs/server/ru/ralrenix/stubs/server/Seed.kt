// Part of the replacement of the app's server (see StubServer.kt): reads its seed data.
package ru.ralrenix.stubs.server

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject
import java.nio.file.Files
import java.nio.file.Path

/** The seed file: users, contact groups, meetings and recordings. */
@Serializable
internal class Seed(
    val users: List<User>,
    val groups: List<Group> = emptyList(),
    val meetings: List<SeedMeeting> = emptyList(),
    /** Recording entries as the archive lists them, plus `owner` (user id); file urls are added. */
    val recordings: List<JsonObject> = emptyList(),
) {
    companion object {
        const val RESOURCE = "ru/ralrenix/stubs/server/seed.json"

        /** From [path] if given, else `stubs/server/<RESOURCE>` under the working directory, else the class path. */
        fun load(path: Path?): Seed {
            val file = path ?: Path.of("stubs/server", RESOURCE)
            val text = if (Files.exists(file)) Files.readString(file)
            else Seed::class.java.classLoader.getResource(RESOURCE)?.readText()
                ?: error("seed not found: $file")
            return json.decodeFromString(serializer(), text)
        }
    }
}

@Serializable
internal class User(
    val id: Long,
    val login: String,
    val password: String,
    var name: String,
    val grants: Long = 0,
    val number: String = "",
    var position: String = "",
    var phone: String = "",
    var email: String = "",
    var bio: String = "",
    @SerialName("birth_date") val birthDate: String = "",
    val gender: String = "",
    /** Data URL, `""` = none. */
    var avatar: String = "",
    val banned: Boolean = false,
    /** False: nobody has this user in the contact list at the start (a newcomer). */
    val listed: Boolean = true,
)

@Serializable
internal class Group(
    val id: Long,
    var name: String,
    val tag: String,
    @SerialName("parent_id") val parentId: Long = 0,
    @SerialName("owner_id") val ownerId: Long = 0,
    val level: Int = 0,
    val members: MutableList<Long> = mutableListOf(),
)

@Serializable
internal class SeedMeeting(
    val id: Long,
    val tag: String,
    val name: String,
    val descr: String = "",
    @SerialName("founder_id") val founderId: Long,
    val type: Int = 1,
    val temp: Boolean = false,
    val members: List<Long> = emptyList(),
    /** Seconds from the server's start to the next scheduled start; 0 = not scheduled. */
    @SerialName("schedule_in") val scheduleIn: Long = 0,
    @SerialName("schedule_week_days") val scheduleWeekDays: Int = 0,
    @SerialName("schedule_duration") val scheduleDuration: Long = 0,
)
