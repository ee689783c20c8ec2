package ru.ralrenix.feature.profile.impl.presentation

/** Validation rules for the profile contact fields; an empty value counts as valid. */
object ProfileContactRule {
    private val EMAIL = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")
    /**
     * Allows an optional leading plus, digits, spaces, brackets and hyphens. "+7 900 123-45-67"
     * has 11 digits and passes; "12-3" fails the 5..15 digit count.
     */
    private val PHONE_CHARS = Regex("^\\+?[0-9 ()\\-]+$")
    private val PHONE_DIGITS = 5..15

    fun isEmail(value: String): Boolean = value.trim().let { it.isEmpty() || EMAIL.matches(it) }

    fun isPhone(value: String): Boolean {
        val t = value.trim()
        if (t.isEmpty()) return true
        val digits = t.count(Char::isDigit)
        return PHONE_CHARS.matches(t) && digits in PHONE_DIGITS
    }
}
