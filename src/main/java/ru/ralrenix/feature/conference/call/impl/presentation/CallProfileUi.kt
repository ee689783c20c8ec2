/*
 * Holds one call participant's data for the profile sheet. The fake factory builds a sample
 * profile whose identity fields and mic state come from the tile sample for the same index, with
 * fixed placeholder contact text.
 */
package ru.ralrenix.feature.conference.call.impl.presentation

/**
 * Данные участника для шторки профиля. Должность, почта, телефон и аватар
 * могут отсутствовать (null).
 */
data class CallProfileUi(
    val clientId: Long,
    val name: String,
    val initials: String,
    val colorArgb: Long,
    val isSelf: Boolean,
    val micOn: Boolean,
    val position: String?,
    val email: String?,
    val phone: String?,
    val avatarHash: String?,
) {
    companion object {
        fun fake(index: Int = 0): CallProfileUi {
            // Copying from the tile keeps id, name, initials, color, self flag and mic state
            // consistent with the tile for that index; only the contact fields differ.
            val tile = CallTileUi.fake(index)
            return CallProfileUi(
                clientId = tile.clientId,
                name = tile.name,
                initials = tile.initials,
                colorArgb = tile.colorArgb,
                isSelf = tile.isSelf,
                micOn = tile.micOn,
                position = "Руководитель проектов",
                email = "user@company.example",
                phone = "+7 000 000-00-00",
                avatarHash = null,
            )
        }
    }
}
