/*
 * Contact record where only id, name and login must be given; every other field defaults to null,
 * ContactState.Unknown, false or an empty group list.
 */
package ru.ralrenix.feature.contacts.api.model

data class Contact(
    val id: Long,
    val name: String,
    val login: String,
    val avatarHash: String? = null,
    val state: ContactState = ContactState.Unknown,
    val number: String? = null,
    val lastSeen: Long? = null,
    val position: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val bio: String? = null,
    val birthDate: String? = null,
    val gender: String? = null,
    val digitalFootprint: String? = null,
    val grants: Int? = null,
    val isSelf: Boolean = false,
    val groupIds: List<Long> = emptyList(),
) {
    companion object {
        /**
         * Builds a sample contact whose id, number and lastSeen shift with index and whose state
         * alternates by parity. Index 0 gives id 2288000010, number "100" and Online; index 1
         * gives 2288000011, "101" and Offline. A negative odd index such as -1 also gives Offline,
         * since -1 % 2 is -1.
         */
        fun fake(index: Int = 0): Contact = Contact(
            2288000010L + index,
            "Мария Иванова",
            "maria",
            state = if (index % 2 == 0) ContactState.Online else ContactState.Offline,
            number = "10$index",
            lastSeen = 1788000000L + index,
            position = "Руководитель проектов",
            phone = "+7 900 123-45-67",
            email = "maria@mail.example",
            bio = "Веду проекты и слежу за сроками.",
            birthDate = "1990-04-12",
            gender = "female",
            groupIds = listOf(1),
        )
    }
}
