/*
 * Provides two composable lambdas that turn navigation route objects into screen calls. Each takes
 * a Koin Scope and a route, ignores the scope, and passes the route's fields as named arguments to
 * the matching screen composable. As properties of an object, each lambda is created once and
 * reused.
 */
package ru.ralrenix.feature.call.personal.impl.di

import androidx.compose.runtime.Composable
import org.koin.core.scope.Scope
import ru.ralrenix.feature.call.personal.api.FeatureIncomingCallRoute
import ru.ralrenix.feature.call.personal.api.FeaturePersonalCallRoute
import ru.ralrenix.feature.call.personal.impl.presentation.IncomingCallRoute
import ru.ralrenix.feature.call.personal.impl.presentation.PersonalCallRoute

internal object ComposableSingletonsFeatureCallPersonalModule {
    /**
     * The incoming-call screen gets the caller id, connection id, name and ring value exactly as
     * the route carries them, with nothing validated or defaulted here.
     */
    val incomingCallRouteLambda: @Composable (Scope, FeatureIncomingCallRoute) -> Unit =
        { _, route ->
            IncomingCallRoute(
                callerId = route.callerId,
                callerConnectionId = route.callerConnectionId,
                callerName = route.callerName,
                ring = route.ring,
            )
        }

    /**
     * Contact id, name, call address and camera setting go straight through to the personal-call
     * screen.
     */
    val personalCallRouteLambda: @Composable (Scope, FeaturePersonalCallRoute) -> Unit =
        { _, route ->
            PersonalCallRoute(
                contactId = route.contactId,
                contactName = route.contactName,
                callAddress = route.callAddress,
                withCamera = route.withCamera,
            )
        }
}
