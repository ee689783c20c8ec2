package ru.ralrenix.feature.conference.info

import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.ralrenix.feature.conference.create.impl.internal.domain.CreateMeetingOutcome
import ru.ralrenix.feature.conference.create.impl.internal.domain.CreateMeetingUseCase
import ru.ralrenix.feature.conference.info.api.model.Conference
import ru.ralrenix.feature.conference.info.api.repository.ConferenceInfoRepository
import ru.ralrenix.media.rtc.api.ConferenceSession
import ru.ralrenix.media.rtc.api.ConferenceSessionState
import ru.ralrenix.testing.ServerFixture
import ru.ralrenix.testing.ServerFixture.Companion.TIMEOUT_MILLIS

@RunWith(RobolectricTestRunner::class)
class ConferenceInfoRepositoryTest {
    private val fixture = ServerFixture()
    private val repository = fixture.koin.get<ConferenceInfoRepository>()

    @After
    fun close() = fixture.close()

    private fun awaitConferences(predicate: (List<Conference>) -> Boolean): List<Conference> = runBlocking {
        withTimeout(TIMEOUT_MILLIS) { repository.conferences.first(predicate) }
    }

    @Test
    fun `the seeded meetings of the account arrive`() {
        fixture.signIn("petrov")
        val tags = awaitConferences { it.isNotEmpty() }.map { it.tag }
        // Channels, a scheduled one and an ad hoc one; salesweekly is not petrov's.
        assertEquals(setOf("planerka", "retro", "sozvon"), tags.toSet())
        assertTrue(repository.catalogueReceived.value)
        val retro = repository.conference("retro")!!
        assertEquals("Мария Иванова", retro.organizer)
        assertEquals(3600L, retro.schedule?.durationSec)
        assertTrue(repository.conference("sozvon")!!.isTemporary)
    }

    @Test
    fun `a created meeting appears and a taken tag is refused`() = runBlocking {
        fixture.signIn("ivanova")
        awaitConferences { it.isNotEmpty() }
        val create = fixture.koin.get<CreateMeetingUseCase>()
        val created = create(name = "Дизайн", tag = "design", description = "Макеты")
        assertEquals("design", (created as CreateMeetingOutcome.Created).tag)
        val design = awaitConferences { list -> list.any { it.tag == "design" } }.single { it.tag == "design" }
        assertEquals("Макеты", design.description)
        assertEquals(CreateMeetingOutcome.TagTaken, create(name = "Ещё одна", tag = "planerka", description = ""))
    }

    @Test
    fun `a call that ends is written to the history`() = runBlocking {
        fixture.signIn("kozlov")
        awaitConferences { it.isNotEmpty() }
        val session = fixture.koin.get<ConferenceSession>()
        session.join("planerka", emptySet())
        withTimeout(TIMEOUT_MILLIS) { session.state.first { it == ConferenceSessionState.Connected } }
        session.leave()
        val entry = withTimeout(TIMEOUT_MILLIS) { repository.history.first { it.isNotEmpty() } }.single()
        assertEquals("planerka", entry.conferenceTag)
        assertEquals("Планёрка", entry.name)
        assertEquals("Мария Иванова", entry.founder)
    }
}
