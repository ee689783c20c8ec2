package ru.ralrenix.core.common

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test

class CommonRulesTest {

    @Test
    fun `log masking hides secrets, shortens e-mails and logins`() {
        val masked = maskSensitive("connect login=ivan password=s3cret access_token: abc mail ivan.petrov@example.org")
        assertFalse(masked.contains("s3cret"))
        assertFalse(masked.contains("abc"))
        assertEquals(
            "connect login=i*** password=*** access_token: *** mail i***@example.org",
            masked,
        )
    }

    @Test
    fun `meeting link drops the transport scheme and trailing slash`() {
        assertEquals("https://vc.example.org/conferences/team", meetingLink("wss://vc.example.org/", "team"))
        assertEquals("https://127.0.0.1:8080/conferences/a1", meetingLink("ws://127.0.0.1:8080", "a1"))
        assertEquals("", meetingLink("wss://vc.example.org", ""))
    }

    @Test
    fun `initials take the first letters of two words or two letters of one`() {
        assertEquals("ИП", initialsOf("  Иван   Петров Сидорович"))
        assertEquals("АН", initialsOf("анна"))
        assertEquals("?", initialsOf("  "))
    }
}
