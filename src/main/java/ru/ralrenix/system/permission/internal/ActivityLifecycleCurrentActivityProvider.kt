package ru.ralrenix.system.permission.internal

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.activity.ComponentActivity
import java.lang.ref.WeakReference

/**
 * [CurrentActivityProvider], отслеживающий текущую видимую Activity через
 * [Application.ActivityLifecycleCallbacks].
 */
internal class ActivityLifecycleCurrentActivityProvider(
    application: Application,
) : CurrentActivityProvider, Application.ActivityLifecycleCallbacks {

    // WeakReference, чтобы не удерживать Activity после её уничтожения;
    // отслеживаются только ComponentActivity.
    private var currentRef: WeakReference<ComponentActivity>? = null

    init {
        // Each instance registers its own callbacks, so only one should exist.
        application.registerActivityLifecycleCallbacks(this)
    }

    /**
     * Null before any ComponentActivity is created or resumed, after the tracked one is destroyed,
     * or once it is collected.
     */
    override fun current(): ComponentActivity? = currentRef?.get()

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        track(activity)
    }

    /**
     * Resume tracks an Activity again when it is returned to, e.g. after back navigation from
     * another.
     */
    override fun onActivityResumed(activity: Activity) {
        track(activity)
    }

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) {
        // Сбрасываем ссылку только если уничтожается именно отслеживаемая
        // Activity: новая Activity могла быть записана в currentRef раньше,
        // чем пришёл onActivityDestroyed старой.
        if (currentRef?.get() === activity) currentRef = null
    }

    private fun track(activity: Activity) {
        // A non-ComponentActivity leaves the previous reference in place.
        if (activity is ComponentActivity) currentRef = WeakReference(activity)
    }
}
