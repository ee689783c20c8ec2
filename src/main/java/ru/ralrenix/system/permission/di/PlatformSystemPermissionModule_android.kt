package ru.ralrenix.system.permission.di

import org.koin.android.ext.koin.androidApplication
import org.koin.android.ext.koin.androidContext
import org.koin.core.module.Module
import org.koin.core.module.dsl.createdAtStart
import org.koin.core.module.dsl.withOptions
import org.koin.dsl.module
import ru.ralrenix.core.common.DispatcherProvider
import ru.ralrenix.system.permission.PermissionController
import ru.ralrenix.system.permission.internal.ActivityLifecycleCurrentActivityProvider
import ru.ralrenix.system.permission.internal.AndroidPermissionController
import ru.ralrenix.system.permission.internal.CurrentActivityProvider

/**
 * Android-вариант Koin-модуля [systemPermissionModule].
 *
 * Регистрируется [ActivityLifecycleCurrentActivityProvider] (отслеживает
 * текущую Activity через [android.app.Application.ActivityLifecycleCallbacks])
 * и [AndroidPermissionController], зависящий от него и от
 * [ru.ralrenix.core.common.DispatcherProvider].
 */
internal val platformSystemPermissionModule: Module = module {
    // single — один провайдер на всё приложение: его конструктор регистрирует
    // ActivityLifecycleCallbacks на Application. Создаётся при старте, чтобы
    // не пропустить колбэки уже запущенных Activity.
    single<CurrentActivityProvider> {
        // androidApplication() fails unless the Koin context is an Application.
        ActivityLifecycleCurrentActivityProvider(androidApplication())
    } withOptions {
        // An Activity resumed before Koin starts stays untracked until its next create or resume
        // event.
        createdAtStart()
    }

    // Используется ApplicationContext, а не контекст Activity.
    single<PermissionController> {
        // A singleton outlives Activities, so the current Activity is taken from the provider on
        // demand.
        AndroidPermissionController(
            context = androidContext().applicationContext,
            activityProvider = get<CurrentActivityProvider>(),
            dispatchers = get<DispatcherProvider>(),
        )
    }
}
