/*
 * Registers the profile feature's dependencies with Koin: one shared theme preference store, a
 * fresh profile editor per lookup, the profile view model and a navigation entry for the profile
 * route. The view model pulls both the editor and the theme from this same module, so each view
 * model gets a new editor but reuses the one theme store. Every other collaborator must be defined
 * in another loaded module, or Koin fails when the view model is first created.
 */
package ru.ralrenix.feature.profile.impl.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import org.koin.dsl.navigation3.navigation
import ru.ralrenix.core.common.DispatcherProvider
import ru.ralrenix.core.common.LogHistory
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.feature.auth.api.SignOutUseCase
import ru.ralrenix.feature.contacts.api.datasource.ContactsDataSource
import ru.ralrenix.feature.profile.api.FeatureProfileRoute
import ru.ralrenix.feature.profile.api.ThemePreference
import ru.ralrenix.feature.profile.impl.data.ProfileEditor
import ru.ralrenix.feature.profile.impl.data.ProtocolProfileEditor
import ru.ralrenix.feature.profile.impl.data.StoredThemePreference
import ru.ralrenix.feature.profile.impl.platform.appVersion
import ru.ralrenix.feature.profile.impl.platform.deviceSummary
import ru.ralrenix.feature.profile.impl.presentation.ProfileViewModel
import ru.ralrenix.media.rtc.api.ConferenceSession
import ru.ralrenix.system.storage.StorageFactoryProvider

/** Koin module — profile presentation + its light collaborators. */
public val featureProfileModule: Module = module {
    // Declared single, so every consumer reads and writes the same theme store instance, which
    // Koin builds lazily on first request.
    single<ThemePreference> {
        StoredThemePreference(
            storageFactoryProvider = get<StorageFactoryProvider>(),
            dispatchers = get<DispatcherProvider>(),
        )
    }
    // Declared factory, so each get builds a new editor and view models never share one.
    factory<ProfileEditor> {
        ProtocolProfileEditor(
            protocol = get<ProtocolClient>(),
            contacts = get<ContactsDataSource>(),
            authState = get<AuthStateChangesUseCase>(),
        )
    }
    // The calls to appVersion() and deviceSummary() run each time this definition runs, so once
    // for every view model created.
    viewModel {
        ProfileViewModel(
            authStateChanges = get<AuthStateChangesUseCase>(),
            contacts = get<ContactsDataSource>(),
            editor = get<ProfileEditor>(),
            signOut = get<SignOutUseCase>(),
            session = get<ConferenceSession>(),
            version = appVersion(),
            device = deviceSummary(),
            logHistory = get<LogHistory>(),
            theme = get<ThemePreference>(),
        )
    }

    // Binds FeatureProfileRoute to profileRouteContent, so navigation resolves that route to this
    // content.
    navigation<FeatureProfileRoute>(definition = profileRouteContent)
}
