/*
 * Exposes the data source's conference list filtered down to the signed-in account, the stored
 * call history, and a flag telling whether the catalogue has arrived for the current user. All the
 * work runs in one scope started by the constructor. One collector tracks the user id from auth
 * changes. Another re-filters the conferences whenever the list or the user changes. A recorder
 * and a mirror keep the history in step. close cancels that scope, which stops all of these
 * collectors.
 */
package ru.ralrenix.feature.conference.info.impl

import kotlin.time.Clock
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import ru.ralrenix.core.common.DispatcherProvider
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.feature.conference.info.api.datasource.CallHistoryDataSource
import ru.ralrenix.feature.conference.info.api.datasource.ConferenceListDataSource
import ru.ralrenix.feature.conference.info.api.model.CallHistoryEntry
import ru.ralrenix.feature.conference.info.api.model.Conference
import ru.ralrenix.feature.conference.info.api.repository.ConferenceInfoRepository
import ru.ralrenix.feature.conference.info.impl.history.CallHistoryRecorder
import ru.ralrenix.media.rtc.api.ConferenceSession

class ConferenceInfoRepositoryImpl(
    private val listDataSource: ConferenceListDataSource,
    historyDataSource: CallHistoryDataSource,
    authStateChanges: AuthStateChangesUseCase,
    session: ConferenceSession,
    dispatchers: DispatcherProvider,
    private val now: () -> Long = { Clock.System.now().toEpochMilliseconds() },
) : ConferenceInfoRepository {
    // SupervisorJob keeps a failure in one collector from cancelling the others in this scope.
    private val scope = CoroutineScope(SupervisorJob() + dispatchers.default)
    private val visibleConferences = MutableStateFlow<List<Conference>>(emptyList())

    override val conferences: StateFlow<List<Conference>> = visibleConferences.asStateFlow()

    private val callHistory = MutableStateFlow<List<CallHistoryEntry>>(emptyList())
    override val history: StateFlow<List<CallHistoryEntry>> = callHistory.asStateFlow()

    // 0 stands for signed out; an id counts as a user only when it is positive.
    private val selfId = MutableStateFlow(0L)

    // Owner id the catalogue arrived for; consumers gate on it catching up.
    private val catalogueFor = MutableStateFlow(0L)

    // True only while a user is signed in and the latest catalogue emission was stamped with that
    // same id. For example, if the catalogue arrived under user 7 and user 9 then signs in, this
    // stays false until the list emits again. Eagerly keeps the value current even with no
    // collectors.
    override val catalogueReceived: StateFlow<Boolean> = combine(catalogueFor, selfId) { owner, id ->
        id > 0 && owner == id
    }.stateIn(scope, SharingStarted.Eagerly, initialValue = false)

    init {
        scope.launch {
            authStateChanges().collect { session -> selfId.value = session?.userId ?: 0 }
        }
        // Keep just the conferences this signed-in account organizes or is a member of.
        // Re-filtered on either side so the list clears on sign-out and re-fills on
        // sign-in without another fetch.
        scope.launch {
            // onEach reads selfId as it stands when the list emits, so the stamp depends on the
            // auth collector above having already applied the latest session.
            listDataSource.conferences
                .onEach { catalogueFor.value = selfId.value } // catalogue arrived
                .combine(authStateChanges().map { it?.userId ?: 0L }) { conferences, id ->
                    visibleFor(conferences, id)
                }
                .collect { visibleConferences.value = it }
        }
        // Record call history and mirror the stored history.
        CallHistoryRecorder(session, conferences, selfId, historyDataSource, now).start(scope)
        scope.launch {
            historyDataSource.history.collect { callHistory.value = it }
        }
    }

    override fun refresh() = listDataSource.refresh()

    // Searches only the filtered list, so it returns null for a tag hidden from the current user,
    // and for any tag while signed out.
    override fun conference(tag: String): Conference? =
        visibleConferences.value.firstOrNull { it.tag == tag }

    // List-membership check: the signed-in account organizes the event or is
    // one of its members.
    private fun visibleFor(conferences: List<Conference>, selfId: Long): List<Conference> =
        if (selfId <= 0) emptyList()
        else conferences.filter { it.organizerId == selfId || it.members.any { m -> m.id == selfId } }

    override fun close() = scope.cancel()
}
