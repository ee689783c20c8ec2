package ru.ralrenix.media.callsystem.impl.internal

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import ru.ralrenix.media.audio.route.api.AudioRouteId
import ru.ralrenix.media.audio.route.api.AudioRouteInfo
import ru.ralrenix.media.callsystem.api.CallSystemEndpoint

/** The call-system endpoints, projected onto [AudioRouteInfo]. */
internal fun Flow<List<CallSystemEndpoint>>.asRoutes(): Flow<List<AudioRouteInfo>> =
    map { endpoints -> endpoints.map(CallSystemEndpoint::asRoute) }

/** A [CallSystemEndpoint] as the shared media contract's route value. */
internal fun CallSystemEndpoint.asRoute(): AudioRouteInfo =
    AudioRouteInfo(AudioRouteId(id), kind, name, null)
