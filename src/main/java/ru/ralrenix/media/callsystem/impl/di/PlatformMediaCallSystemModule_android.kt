/*
 * Registers the Android CallSystem as a Koin singleton, built from the application context, a call
 * notifier sharing that context, and its own supervisor-backed coroutine scope on the IO
 * dispatcher.
 */
package ru.ralrenix.media.callsystem.impl.di

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.dsl.module
import ru.ralrenix.core.common.DispatcherProvider
import ru.ralrenix.media.callsystem.api.CallSystem
import ru.ralrenix.media.callsystem.impl.internal.AndroidCallSystem
import ru.ralrenix.media.callsystem.impl.internal.CallNotifier

val platformMediaCallSystemModule: Module = module {
    single<CallSystem> {
        val dispatchers = get<DispatcherProvider>()
        // Uses the application context, so this long-lived singleton and its notifier hold no
        // shorter-lived context such as an activity.
        val context = androidContext().applicationContext
        AndroidCallSystem(
            context = context,
            scope = CoroutineScope(SupervisorJob() + dispatchers.io),
            notifier = CallNotifier(context)
        )
    }
}
