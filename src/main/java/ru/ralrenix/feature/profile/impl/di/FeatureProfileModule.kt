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
    // single keeps one ThemePreference for the whole Koin container, so every consumer sees the
    // same stored theme state.
    single<ThemePreference> {
        StoredThemePreference(
            storageProvider = get<StorageFactoryProvider>(),
            dispatcherProvider = get<DispatcherProvider>(),
        )
    }
    // factory gives every resolution a new ProtocolProfileEditor, so each ProfileViewModel holds
    // its own editor.
    factory<ProfileEditor> {
        ProtocolProfileEditor(
            protocolClient = get<ProtocolClient>(),
            contacts = get<ContactsDataSource>(),
        )
    }
    // appVersion() and deviceSummary() are plain calls, so they are read again each time a
    // ProfileViewModel is built rather than resolved from the graph.
    viewModel {
        ProfileViewModel(
            authState = get<AuthStateChangesUseCase>(),
            contacts = get<ContactsDataSource>(),
            editor = get<ProfileEditor>(),
            signOut = get<SignOutUseCase>(),
            conferenceSession = get<ConferenceSession>(),
            appVersion = appVersion(),
            deviceInfo = deviceSummary(),
            logHistory = get<LogHistory>(),
            themePreference = get<ThemePreference>(),
        )
    }

    navigation<FeatureProfileRoute> { }
}
