/*
 * Checks shared text helpers: `meetingLink` returns "" for an empty tag, and `initialsOf` gives
 * upper-case initials or "?" when the name is blank.
 */
package ru.ralrenix.core.common

import org.junit.Assert.assertEquals
import org.junit.Test

class CommonRulesTest {

    @Test
    fun `meeting link is empty without a tag`() {
        assertEquals("", meetingLink("wss://vc.example.org", ""))
    }

    @Test
    fun `initials take the first letters of two words or two letters of one`() {
        // Extra spaces are skipped and any third word is ignored.
        assertEquals("ИП", initialsOf("  Иван   Петров Сидорович"))
        assertEquals("АН", initialsOf("анна"))
        assertEquals("?", initialsOf("  "))
    }
}
