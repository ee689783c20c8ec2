/*
 * Koin module that wires the auth feature: a storage-backed session store and an HTTP token
 * refresher feed one repository, and every use case and the view model reach auth state through
 * that single instance. StorageFactoryProvider, HttpRequester, ProtocolClient and
 * DispatcherProvider must be registered in another module, because `get` throws when a definition
 * is absent.
 */
package ru.ralrenix.feature.auth.impl.di

import org.koin.core.module.Module
import org.koin.core.module.dsl.createdAtStart
import org.koin.core.module.dsl.onClose
import org.koin.core.module.dsl.viewModel
import org.koin.core.module.dsl.withOptions
import org.koin.dsl.module
import org.koin.dsl.navigation3.navigation

import ru.ralrenix.core.common.DispatcherProvider
import ru.ralrenix.core.network.HttpRequester
import ru.ralrenix.core.network.NetworkStatus
import ru.ralrenix.core.protocol.AvatarHashManifest
import ru.ralrenix.core.protocol.ControlSessionRestore
import ru.ralrenix.core.protocol.ProtocolClient
import ru.ralrenix.feature.auth.api.AuthStateChangesUseCase
import ru.ralrenix.feature.auth.api.FeatureAuthRoute
import ru.ralrenix.feature.auth.api.SignOutUseCase
import ru.ralrenix.feature.auth.impl.data.AuthRepositoryImpl
import ru.ralrenix.feature.auth.impl.data.HttpTokenRefresher
import ru.ralrenix.feature.auth.impl.data.storage.SessionStore
import ru.ralrenix.feature.auth.impl.domain.TokenRefresher
import ru.ralrenix.feature.auth.impl.domain.repository.AuthRepository
import ru.ralrenix.feature.auth.impl.domain.usecase.AuthStateChangesUseCaseImpl
import ru.ralrenix.feature.auth.impl.domain.usecase.LastIdentityUseCase
import ru.ralrenix.feature.auth.impl.domain.usecase.SignInUseCase
import ru.ralrenix.feature.auth.impl.domain.usecase.SignOutUseCaseImpl
import ru.ralrenix.feature.auth.impl.presentation.AuthViewModel
import ru.ralrenix.system.storage.StorageFactoryProvider

/**
 * Auth-сценарій із трьох шарів:
 * - data: SessionStore + HttpTokenRefresher + AuthRepositoryImpl;
 * - domain: SignInUseCase, LastIdentityUseCase, AuthStateChangesUseCaseImpl, SignOutUseCaseImpl;
 * - presentation: AuthViewModel.
 *
 * AvatarHashManifest, ControlSessionRestore та NetworkStatus — необов'язкові залежності:
 * якщо їх немає в DI, підставляються типові значення.
 */
public val featureAuthModule: Module = module {
    single { SessionStore(get<StorageFactoryProvider>()) }
    // Bound to the TokenRefresher interface, so the repository below depends only on the domain
    // contract.
    single<TokenRefresher> { HttpTokenRefresher(get<HttpRequester>()) }
    // Репозиторій створюється на старті й закривається разом із Koin.
    single<AuthRepository> {
        AuthRepositoryImpl(
            get<SessionStore>(),
            get<ProtocolClient>(),
            get<TokenRefresher>(),
            get<DispatcherProvider>(),
            getOrNull<AvatarHashManifest>() ?: AvatarHashManifest.Empty,
            getOrNull<ControlSessionRestore>() ?: ControlSessionRestore(),
        )
    } withOptions {
        // Eager creation makes a missing required dependency fail when Koin starts instead of on
        // first sign-in.
        createdAtStart()
        // The closed instance arrives as nullable, so close is skipped when it is null.
        onClose { it?.close() }
    }
    single<AuthStateChangesUseCase> { AuthStateChangesUseCaseImpl(get<AuthRepository>()) }
    // Factories build a new use case on every lookup, but each one wraps the same singleton
    // repository.
    factory { SignInUseCase(get<AuthRepository>()) }
    factory { LastIdentityUseCase(get<AuthRepository>()) }
    factory<SignOutUseCase> { SignOutUseCaseImpl(get<AuthRepository>()) }
    // Koin's viewModel ties each instance to its ViewModelStoreOwner, so these dependencies are
    // resolved once per owner, not once per recomposition.
    viewModel {
        AuthViewModel(
            get<SignInUseCase>(),
            get<LastIdentityUseCase>(),
            getOrNull<NetworkStatus>() ?: NetworkStatus.AlwaysOn,
        )
    }
    // Registers the composable entry for FeatureAuthRoute through Koin's Navigation 3 integration.
    navigation<FeatureAuthRoute>(definition = ComposableSingletonsFeatureAuthModuleKt.authRouteLambda)
}
