package ru.ralrenix.media.callsystem.impl.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.launch
import ru.ralrenix.core.common.Log
import ru.ralrenix.media.audio.route.api.AudioRouteController
import ru.ralrenix.media.audio.route.api.AudioRouteId
import ru.ralrenix.media.audio.route.api.AudioRouteInfo
import ru.ralrenix.media.callsystem.api.CallSystem
import ru.ralrenix.media.callsystem.api.CallSystemEndpoint
import ru.ralrenix.media.callsystem.api.CallSystemSession

/** The call-system endpoints, projected onto [AudioRouteInfo]. */
internal fun Flow<List<CallSystemEndpoint>>.asRoutes(): Flow<List<AudioRouteInfo>> =
    map { endpoints -> endpoints.map(CallSystemEndpoint::asRoute) }

/** A [CallSystemEndpoint] as the shared media contract's route value. */
internal fun CallSystemEndpoint.asRoute(): AudioRouteInfo =
    AudioRouteInfo(AudioRouteId(id), kind, name)

/**
 * An [AudioRouteController] that keeps the user's output-route choice coherent across the call
 * boundary.
 *
 * Outside a call this is a pass-through to [platform]. During a call reads and writes go through the
 * [callSystem] session:
 *   - [routes] reflects the session's available endpoints.
 *   - [selectedRoute] reflects the session's current endpoint.
 *   - [selectRoute] within a call goes through the session.
 *
 * At call start it also carries the user's choice: a route picked via [selectRoute] is remembered and
 * applied to the new session once a matching endpoint is available. The remembered route is dropped when
 * a call ends. Selection is last-wins: a pick not yet applied is replaced by a newer one.
 *
 * @param callSystem The [CallSystem] whose session owns the output route during a call.
 * @param scope The scope backing the properties (e.g. `viewModelScope`). Cancellation ends them.
 */
public class CallAwareAudioRouteController(
    private val platform: AudioRouteController,
    private val callSystem: CallSystem,
    scope: CoroutineScope,
) : AudioRouteController {

    /** The route most recently picked via [selectRoute], to be carried into the next call. */
    @Volatile
    private var requested: AudioRouteInfo? = null

    /**
     * The seed from platform.routes.value keeps the first read from being empty before collection
     * starts. transformLatest drops the old source as soon as the session changes.
     */
    override val routes: StateFlow<List<AudioRouteInfo>> =
        callSystem.activeSession.transformLatest { session ->
            if (session == null) emitAll(platform.routes)
            else emitAll(session.availableEndpoints.asRoutes())
        }.stateIn(scope, SharingStarted.Eagerly, platform.routes.value)

    /**
     * The output route currently in use — in-call the session's current endpoint, off-call the
     * platform's. Mapped back through [routes] by id, falling back to the kind when the id is not listed.
     */
    override val selectedRoute: StateFlow<AudioRouteInfo?> = combine(
        routes,
        callSystem.activeSession.transformLatest { session ->
            if (session == null) emitAll(platform.selectedRoute)
            else emitAll(session.currentEndpoint.map { it?.asRoute() })
        },
    ) { available, reported ->
        if (reported == null) null
        else available.firstOrNull { it.id == reported.id }
            ?: available.firstOrNull { it.kind == reported.kind }
    }.stateIn(scope, SharingStarted.Eagerly, null)

    /**
     * The latest route the UI asked for, applied strictly in order by a single consumer: a rapid sequence
     * of picks cannot have an OLDER in-call switch land after a newer one and silently revert the choice.
     * Last-wins: a pick not yet applied is replaced by the next one.
     */
    private val pendingSelection = MutableStateFlow<AudioRouteId?>(null)

    init {
        // Log the reported route on every change.
        scope.launch {
            selectedRoute.collect { Log.d(ROUTE_TAG, "selected=${it?.kind}") }
        }
        // The single route-switching consumer (see [pendingSelection]).
        scope.launch {
            // A StateFlow conflates, so picks made while a switch is running are skipped and only
            // the latest is applied.
            pendingSelection.collect { id ->
                id ?: return@collect
                // The session is read when the pick is applied, not when it was made, so a pick
                // queued just before a call starts goes to the session.
                val session = callSystem.activeSession.value
                Log.d(TAG, "route -> ${id.value} (in call: ${session != null})")
                if (session == null) {
                    platform.selectRoute(id)
                    // Claim it only if still the latest pick — a newer one queued meanwhile is not
                    // erased by this older application completing.
                    pendingSelection.compareAndSet(id, null)
                    return@collect
                }
                // A failed in-call switch is logged; the pick is still cleared below.
                try {
                    session.selectEndpoint(id.value)
                } catch (t: Throwable) {
                    Log.e(TAG, "in-call endpoint switch failed", t)
                }
                // This runs even after a failure, so a failed pick does not keep the carry below
                // waiting forever.
                pendingSelection.compareAndSet(id, null)
            }
        }
        // Carry the user's choice across call boundaries. On a session END, drop the remembered route so
        // it cannot bleed into a later call. On a session START, apply the choice once the session is ready.
        scope.launch {
            var previous: CallSystemSession? = null
            // collectLatest cancels a carry that is still waiting for an endpoint once the session
            // changes or ends.
            callSystem.activeSession.collectLatest { session ->
                if (session == null && previous != null) requested = null
                previous = session
                if (session != null) carryRequestedRoute(session)
            }
        }
    }

    /**
     * An id not found in the current routes leaves the earlier remembered route in place but is
     * still queued.
     */
    override fun selectRoute(id: AudioRouteId) {
        // Remember the route, if currently known, so it can be carried into the next call.
        routes.value.firstOrNull { it.id == id }?.let { requested = it }
        pendingSelection.value = id
    }

    /** Apply the remembered selection to [session] once a matching endpoint is available. */
    private suspend fun carryRequestedRoute(session: CallSystemSession) {
        // The route is read once here and compared again after waiting, to detect a newer pick.
        val route = requested ?: return
        // Resolve the remembered choice against the session's endpoints by id, falling back to the kind;
        // waits until one matches.
        val target = session.availableEndpoints
            .mapNotNull { endpoints: List<CallSystemEndpoint> ->
                endpoints.firstOrNull { it.id == route.id.value } ?: endpoints.firstOrNull { it.kind == route.kind }
            }
            .first()
        // Wait until no user pick is queued, so the carry does not interleave with one.
        pendingSelection.first { it == null }
        // A user pick may have replaced the remembered route while this call was coming up: the pick
        // already wins, so carrying the remembered one over it would silently undo the choice.
        if (requested != route) return
        Log.d(TAG, "carrying ${route.kind} into the call")
        // The endpoint's own id is used, which may differ from the remembered id when it matched
        // by kind. compareAndSet(null, …) loses to a user pick queued after the wait above.
        pendingSelection.compareAndSet(null, AudioRouteId(target.id))
    }

    private companion object {
        const val ROUTE_TAG = "AudioRoute"
        const val TAG = "CallSystem"
    }
}
