/*
 * Starts Koin once, when the process starts, with the application context. It loads the shared app
 * module and an inline module that binds NetworkStatus to a single AndroidNetworkStatus built from
 * that context.
 */
package ru.ralrenix.app.android

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.dsl.module
import ru.ralrenix.app.shared.di.appKoinModule
import ru.ralrenix.core.network.AndroidNetworkStatus
import ru.ralrenix.core.network.NetworkStatus

class App : Application() {
    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@App)
            modules(
                appKoinModule,
                module { single<NetworkStatus> { AndroidNetworkStatus(androidContext()) } },
            )
        }
    }
}
