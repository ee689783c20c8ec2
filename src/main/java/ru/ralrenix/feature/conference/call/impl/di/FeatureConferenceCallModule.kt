/*
 * Registers the conference call feature with Koin: a shared call-screen presence, an eagerly built
 * layout preference that is closed with the container, a call view model built from caller
 * parameters, and a navigation entry for the call route. The view model takes the layout
 * preference and other singletons from the container.
 */
package ru.ralrenix.feature.conference.call.impl.di

import org.koin.core.module.dsl.createdAtStart
import org.koin.core.module.dsl.onClose
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.withOptions
import org.koin.dsl.module
import org.koin.dsl.navigation3.navigation
import ru.ralrenix.feature.conference.call.api.CallScreenPresence
import ru.ralrenix.feature.conference.call.api.FeatureConferenceCallRoute
import ru.ralrenix.feature.conference.call.impl.domain.CallLayoutPreference
import ru.ralrenix.feature.conference.call.impl.internal.DefaultCallScreenPresence
import ru.ralrenix.feature.conference.call.impl.presentation.ConferenceCallViewModel

val featureConferenceCallModule =
    module {
        // Every request for CallScreenPresence gets this one DefaultCallScreenPresence instance.
        single<CallScreenPresence> { DefaultCallScreenPresence() }
        single {
            CallLayoutPreference(storageFactoryProvider = get(), dispatchers = get())
        }.withOptions {
            // Builds the preference when the container starts, not on first injection.
            createdAtStart()
            onClose {
                // The closed instance arrives nullable, so the safe call skips close when there is
                // none.
                it?.close()
            }
        }
        viewModel {
            // Parameters are read by position, so callers must pass tag, title, withMicrophone and
            // withCamera in that order; a wrong order or type fails only at runtime.
            ConferenceCallViewModel(
                tag = it[0],
                fallbackTitle = it[1],
                withMicrophone = it[2],
                withCamera = it[3],
                session = get(),
                audioRoutes = get(),
                layoutPreference = get(),
                contacts = get(),
                permissions = get(),
                account = get(),
            )
        }
        // Screen content for the call route comes from routeLambda.
        navigation<FeatureConferenceCallRoute>(definition = routeLambda)
    }
