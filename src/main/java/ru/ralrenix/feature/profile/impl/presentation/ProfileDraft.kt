/*
 * Holds the editable profile form values and flags for whether phone and email were edited. The
 * invalid properties combine those flags with ProfileContactRule, so an untouched or empty field
 * never reports an error.
 */
package ru.ralrenix.feature.profile.impl.presentation

data class ProfileDraft(
    val name: String = "",
    val position: String = "",
    val phone: String = "",
    val email: String = "",
    val bio: String = "",
    val phoneEdited: Boolean = false,
    val emailEdited: Boolean = false,
) {
    /** Derived; inline error shows only after the field was edited. */
    val phoneInvalid: Boolean get() = phoneEdited && !ProfileContactRule.isPhone(phone)
    /**
     * For example, email "maria@" with emailEdited true fails isEmail, so this is true. With
     * emailEdited false it stays false.
     */
    val emailInvalid: Boolean get() = emailEdited && !ProfileContactRule.isEmail(email)

    /**
     * An even index gives the first name and an odd index the second. Edited flags stay false, so
     * no errors show.
     */
    companion object {
        /** Deterministic fake profile. */
        fun fake(index: Int = 0) = ProfileDraft(
            name = if (index % 2 == 0) "Мария Иванова" else "Алексей Птицын",
            position = "Руководитель проектов",
            phone = "+7 900 123-45-67",
            email = "maria@mail.example",
            bio = "Веду проекты и слежу за сроками.",
        )
    }
}
