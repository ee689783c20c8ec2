package ru.ralrenix.feature.conference.create.impl.internal.domain

import kotlin.random.Random

/**
 * Preparation of the link fragment of the conference from its name.
 *
 * The tag is kept to Latin letters and digits. Lower-casing does not depend on
 * the system locale.
 */
object ConferenceTag {
    /** Maximum allowed length of the conference `tag`. */
    private const val MAX_LENGTH: Int = 48

    /** Length of the random suffix appended by [suggest]. */
    private const val SUFFIX_LENGTH: Int = 6

    /** First suffix number offered for a conflicting tag. */
    private const val FIRST_ALTERNATIVE: Int = 2

    /** Symbols that are allowed to remain in the tag. */
    private const val ALPHABET: String = "abcdefghijklmnopqrstuvwxyz0123456789"

    /** Base used when nothing of the name survives normalisation. */
    private const val FALLBACK: String = "meeting"

    /**
     * Normalises the value from the tag field during manual entry: the characters
     * are brought to lower case, everything beyond Latin and digits is removed.
     */
    fun normalize(value: String): String = value
        .lowercase()
        .filter { it in ALPHABET }
        .take(MAX_LENGTH)

    /**
     * Builds a conflict-free tag on the basis of the requested one: trailing digits
     * are dropped and an increasing number, starting from [FIRST_ALTERNATIVE], is
     * appended while the variant is in [refused].
     */
    fun alternative(tag: String, refused: Set<String>): String {
        // A tag made only of digits would trim to nothing, so it is kept whole: "123" gives
        // "1232", while "room7" gives "room2".
        val base = tag.trimEnd { it.isDigit() }.ifEmpty { tag }
        var number = FIRST_ALTERNATIVE
        while (true) {
            val digits = number.toString()
            // The base is shortened by the number's width so the candidate never exceeds
            // MAX_LENGTH. A 48-letter base with number 10 keeps 46 letters.
            val candidate = base.take(MAX_LENGTH - digits.length) + digits
            if (candidate !in refused) return candidate
            number++
        }
    }

    /**
     * Suggests a tag from the name with a random suffix; an empty name falls back
     * to [FALLBACK].
     */
    fun suggest(name: String, random: Random = Random.Default): String {
        // A name with no Latin letters or digits, such as a Cyrillic one, normalises to empty and
        // uses FALLBACK.
        val base = normalize(name).ifEmpty { FALLBACK }
        val suffix = buildString {
            repeat(SUFFIX_LENGTH) { append(ALPHABET[random.nextInt(ALPHABET.length)]) }
        }
        // The base is cut to 42 characters, so the result is at most 48 and always ends in exactly
        // six random symbols.
        return base.take(MAX_LENGTH - SUFFIX_LENGTH) + suffix
    }
}
