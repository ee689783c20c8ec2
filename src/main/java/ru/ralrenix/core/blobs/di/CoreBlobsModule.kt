/*
 * Registers one shared BlobStore in Koin, built over the HttpRequester that Koin resolves.
 */
package ru.ralrenix.core.blobs.di

import org.koin.core.module.Module
import org.koin.dsl.module
import ru.ralrenix.core.blobs.BlobStore
import ru.ralrenix.core.network.HttpRequester

val coreBlobsModule: Module = module {
    single<BlobStore> { BlobStore.newInstance(get<HttpRequester>()) }
}
