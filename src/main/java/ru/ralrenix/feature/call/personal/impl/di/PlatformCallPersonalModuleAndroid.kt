/*
 * A Koin module that binds the four Android implementations of the personal-call platform
 * interfaces as singletons. Every injection of an interface therefore gets the same instance for
 * the life of the Koin container. Each factory calls androidContext(), so an Android context must
 * be registered when Koin starts. Koin runs these factories lazily, on first request.
 */
package ru.ralrenix.feature.call.personal.impl.di

import android.app.Application
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.ralrenix.feature.call.personal.api.IncomingCallReadiness
import ru.ralrenix.feature.call.personal.impl.internal.domain.AndroidAppForeground
import ru.ralrenix.feature.call.personal.impl.internal.domain.AndroidCallRinger
import ru.ralrenix.feature.call.personal.impl.internal.domain.AndroidIncomingCallPresenter
import ru.ralrenix.feature.call.personal.impl.internal.domain.AndroidIncomingCallReadiness
import ru.ralrenix.feature.call.personal.impl.internal.domain.AppForeground
import ru.ralrenix.feature.call.personal.impl.internal.domain.CallRinger
import ru.ralrenix.feature.call.personal.impl.internal.domain.IncomingCallPresenter

internal val platformCallPersonalModule: Module = module {
    // Incoming call UI; uses the Application context, never an Activity (leak).
    single<IncomingCallPresenter> {
        AndroidIncomingCallPresenter(androidContext().applicationContext)
    }
    // Audible call alarm; Application context only (leak-safety).
    single<CallRinger> {
        AndroidCallRinger(androidContext().applicationContext)
    }
    single<AppForeground> {
        // The cast relies on applicationContext being the process's Application instance. If it is
        // not, resolution fails with ClassCastException.
        AndroidAppForeground(androidContext().applicationContext as Application)
    }
    // Device readiness checker for incoming calls.
    single<IncomingCallReadiness> {
        // This is the one binding here whose interface comes from the api package, so code that
        // uses only the feature's public API can resolve it.
        AndroidIncomingCallReadiness(androidContext().applicationContext)
    }
}
