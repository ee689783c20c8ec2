/*
 * Checks ConferenceTag's rules for conference tags. normalize reduces a name to lower-case Latin
 * letters and digits, capped at 48 characters. alternative proposes a free variant of a refused
 * tag by renumbering its trailing digits. suggest builds a tag from a name plus six random
 * symbols.
 */
package ru.ralrenix.feature.conference.create.impl.internal.domain

import kotlin.random.Random
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ConferenceTagTest {
    @Test
    fun normalizeKeepsLowerLatinAndDigitsUpTo48() {
        // Spaces, hyphens, punctuation and Cyrillic letters are dropped entirely, and upper-case
        // Latin letters are lowered.
        assertEquals("teamsync2", ConferenceTag.normalize("Team Sync-2 Планёрка!"))
        assertEquals(48, ConferenceTag.normalize("A".repeat(60)).length)
    }

    @Test
    fun alternativeReplacesTrailingDigitsAndSkipsRefused() {
        // room7 loses its trailing 7 and numbering starts from 2. room2 is refused, so room3 is
        // chosen.
        assertEquals("room3", ConferenceTag.alternative("room7", setOf("room7", "room2")))
        // A tag of digits only keeps its digits as the base.
        assertEquals("1232", ConferenceTag.alternative("123", setOf("123")))
        // The number's width comes out of the base, never past 48 characters.
        val long = "x".repeat(48)
        val refused = (2..9).map { "x".repeat(47) + it }.toSet()
        // Numbers 2 to 9 on a 47-character base are all refused, so 10 needs two digits and the
        // base shrinks to 46 characters.
        assertEquals("x".repeat(46) + "10", ConferenceTag.alternative(long, refused))
    }

    @Test
    fun suggestAppendsSixRandomSymbolsToTheNormalizedName() {
        val tag = ConferenceTag.suggest("Daily Standup", Random(1))
        assertTrue(tag, tag.matches(Regex("dailystandup[a-z0-9]{6}")))
        // A name with nothing left after normalizing falls back to the base meeting. A long name
        // is cut so that the base plus six symbols stays at 48 characters.
        assertTrue(ConferenceTag.suggest("Планёрка", Random(2)).matches(Regex("meeting[a-z0-9]{6}")))
        assertEquals(48, ConferenceTag.suggest("b".repeat(60), Random(3)).length)
    }
}
