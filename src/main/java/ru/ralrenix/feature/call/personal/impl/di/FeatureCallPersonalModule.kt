/*
 * Registers the personal-call feature in Koin on top of the platform module. One PersonalCallInbox
 * is created when Koin starts and is also served under the IncomingCallAttention and
 * IncomingCallAnswer contracts. PersonalCallRoom is a singleton built on first lookup. The inbox
 * and the room are both closed when the graph closes. The two view models mix caller-supplied
 * parameters with graph dependencies, and two routes are bound to composable entries.
 */
package ru.ralrenix.feature.call.personal.impl.di

import org.jetbrains.compose.resources.getString
import org.koin.core.module.dsl.createdAtStart
import org.koin.core.module.dsl.onClose
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.withOptions
import org.koin.dsl.module
import org.koin.dsl.navigation3.navigation
import ru.ralrenix.feature.call.personal.api.CallSetupScreenPresence
import ru.ralrenix.feature.call.personal.api.FeatureIncomingCallRoute
import ru.ralrenix.feature.call.personal.api.FeaturePersonalCallRoute
import ru.ralrenix.feature.call.personal.api.IncomingCallAnswer
import ru.ralrenix.feature.call.personal.api.IncomingCallAttention
import ru.ralrenix.feature.call.personal.impl.internal.domain.DefaultCallSetupScreenPresence
import ru.ralrenix.feature.call.personal.impl.internal.domain.PersonalCallInbox
import ru.ralrenix.feature.call.personal.impl.internal.domain.PersonalCallRoom
import ru.ralrenix.feature.call.personal.impl.presentation.IncomingCallViewModel
import ru.ralrenix.feature.call.personal.impl.presentation.PersonalCallViewModel
import ru.ralrenix.media.audio.route.api.PreferLoudspeakerForVideoUseCase
import ralrenix.feature.call.personal.impl.generated.resources.Res
import ralrenix.feature.call.personal.impl.generated.resources.call_unknown_caller

/** Koin-модуль фичи. */
val featureCallPersonalModule = module {
    includes(platformCallPersonalModule)
    single {
        // The last argument is a lambda, so the unknown-caller text is read from resources each
        // time the inbox invokes it, not once at construction.
        PersonalCallInbox(
            get(),
            get(),
            get(),
            get(),
            get(),
            get(),
            { getString(Res.string.call_unknown_caller) },
        )
    } withOptions {
        // Builds the inbox at Koin startup instead of on first lookup.
        createdAtStart()
        // Закрываем входящий контур вместе с графом.
        onClose { inbox -> inbox?.close() }
    }
    single<CallSetupScreenPresence> { DefaultCallSetupScreenPresence() }
    // Входящий вызов и ответ на него обслуживает тот же PersonalCallInbox.
    single<IncomingCallAttention> { get<PersonalCallInbox>() }
    single<IncomingCallAnswer> { get<PersonalCallInbox>() }
    single {
        PersonalCallRoom(
            get(),
            get(),
            get(),
            PreferLoudspeakerForVideoUseCase(get()),
            get(),
        )
    } withOptions {
        // The room is only created on first lookup, and the nullable receiver is handled with a
        // safe call.
        onClose { room -> room?.close() }
    }

    // The first four arguments come from parametersOf at the call site in constructor order. The
    // other four come from the graph.
    viewModel { params -> PersonalCallViewModel(params.get(), params.get(), params.get(), params.get(), get(), get(), get(), get()) }
    viewModel { params ->
        IncomingCallViewModel(
            params.get(),
            params.get(),
            params.get(),
            get(),
            get(),
            get(),
            get(),
            get(),
        )
    }

    navigation<FeatureIncomingCallRoute>(definition = ComposableSingletonsFeatureCallPersonalModule.incomingCallRouteLambda)
    navigation<FeaturePersonalCallRoute>(definition = ComposableSingletonsFeatureCallPersonalModule.personalCallRouteLambda)
}
