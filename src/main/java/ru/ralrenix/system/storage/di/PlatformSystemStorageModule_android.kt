/*
 * Registers the Android storage bindings in Koin: one DataStoreProvider built on the application
 * context with its own IO scope, one SecureKeyProvider, and a Storage.Factory that is built from
 * those two singles.
 */
package ru.ralrenix.system.storage.di

import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import ru.ralrenix.core.common.DispatcherProvider
import ru.ralrenix.system.storage.Storage
import ru.ralrenix.system.storage.internal.DataStoreProvider
import ru.ralrenix.system.storage.internal.DataStoreProviderAndroid
import ru.ralrenix.system.storage.internal.SecureDataStoreStorageFactory
import ru.ralrenix.system.storage.internal.crypto.SecureKeyProvider
import ru.ralrenix.system.storage.internal.crypto.SecureKeyProviderAndroid

/**
 * With createdAtStart = false, each single below is only built when it is first resolved.
 */
public val platformSystemStorageModule: Module = module(createdAtStart = false) {
    single<DataStoreProvider> {
        // Using the application context keeps this singleton from holding on to a shorter-lived
        // context, and SupervisorJob stops one failed child from cancelling the whole scope.
        DataStoreProviderAndroid(
            context = androidContext().applicationContext,
            scope = CoroutineScope(SupervisorJob() + DispatcherProvider.Default.io),
        )
    }

    single<SecureKeyProvider> { SecureKeyProviderAndroid() }

    // Koin resolves both get() calls by parameter type, so both singles above must be registered.
    single<Storage.Factory> { SecureDataStoreStorageFactory(get(), get()) }
}
