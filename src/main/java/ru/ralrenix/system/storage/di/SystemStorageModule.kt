/*
 * Builds the public StorageFactoryProvider from an in-memory factory and a persistent router,
 * which picks a plain DataStore factory or the secure factory from the platform module.
 */
package ru.ralrenix.system.storage.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.ralrenix.system.storage.StorageFactoryProvider
import ru.ralrenix.system.storage.internal.DataStoreStorageFactory
import ru.ralrenix.system.storage.internal.DefaultStorageFactoryProvider
import ru.ralrenix.system.storage.internal.InMemoryStorageFactory
import ru.ralrenix.system.storage.internal.PersistentStorageRouter

public val systemStorageModule: Module = module(createdAtStart = false) {
    // This include is needed so that the get() calls below can resolve DataStoreProvider and
    // Storage.Factory.
    includes(platformSystemStorageModule)

    single<StorageFactoryProvider> {
        // Here, plain uses the DataStoreProvider single and secure uses the Storage.Factory
        // single.
        DefaultStorageFactoryProvider(
            inMemory = InMemoryStorageFactory(),
            persistent = PersistentStorageRouter(
                plain = DataStoreStorageFactory(get()),
                secure = get(),
            )
        )
    }
}
