/*
 * Holds the composable content lambdas for the two conference routes. Each lambda runs with a Koin
 * Scope receiver and gets its route object as the argument. The invite lambda passes the route's
 * tag, then its name, to MeetingInviteRoute.
 */
package ru.ralrenix.feature.conference.create.impl.di

import androidx.compose.runtime.Composable
import org.koin.core.scope.Scope
import ru.ralrenix.feature.conference.create.api.FeatureConferenceCreateRoute
import ru.ralrenix.feature.conference.create.api.FeatureMeetingInviteRoute
import ru.ralrenix.feature.conference.create.impl.presentation.ConferenceCreateRoute
import ru.ralrenix.feature.conference.create.impl.presentation.MeetingInviteRoute

internal object ComposableSingletonsFeatureConferenceCreateModuleKt {
    /**
     * The route object carries no data, so ConferenceCreateRoute is called without parameters.
     */
    val lambda_conference_create_route: @Composable Scope.(FeatureConferenceCreateRoute) -> Unit =
        { ConferenceCreateRoute() }

    /**
     * Opens the invite screen for the meeting identified by the route's tag and name.
     */
    val lambda_meeting_invite_route: @Composable Scope.(FeatureMeetingInviteRoute) -> Unit =
        { route ->
            MeetingInviteRoute(
                route.tag,
                route.name,
            )
        }
}
