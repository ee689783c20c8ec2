/*
 * Reports whether any activity of the app is currently resumed, by registering itself for activity
 * lifecycle callbacks as soon as it is constructed. It counts resumed activities and publishes
 * true while that count is above zero, so the flow only turns false once every resumed activity
 * has been paused.
 */
package ru.ralrenix.feature.call.personal.impl.internal.domain

import android.app.Activity
import android.app.Application
import android.os.Bundle
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

internal class AndroidAppForeground(application: Application) : AppForeground, Application.ActivityLifecycleCallbacks {

    private val mutableResumed = MutableStateFlow(false)
    override val resumed: StateFlow<Boolean> = mutableResumed.asStateFlow()
    private var resumedActivities = 0

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    override fun onActivityResumed(activity: Activity) {
        resumedActivities++
        mutableResumed.value = true
    }

    override fun onActivityPaused(activity: Activity) {
        // The floor of zero covers a pause whose resume was never counted: from 0, a pause stays
        // at 0, and the next resume and pause go to 1 and back to 0, reporting false.
        resumedActivities = (resumedActivities - 1).coerceAtLeast(0)
        mutableResumed.value = resumedActivities > 0
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit
}
