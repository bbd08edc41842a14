/*
 * Adds each activity when it is created and removes it when it is destroyed, so the list holds the
 * live screens in creation order. The other lifecycle hooks are empty.
 */
package com.cymezo.banshenphoto.util

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Knows the open screens (registered by APP), so that withdrawing consent can close them all.
 */
object CallBackManager : Application.ActivityLifecycleCallbacks {
    val instance get() = this

    /**
     * topActivity follows creation order, not which screen is resumed. For example, if A opens B
     * and B is destroyed, A becomes top again.
     */
    private val activities = mutableListOf<Activity>()

    /** The newest open screen. */
    val topActivity: Activity? get() = activities.lastOrNull()

    fun notifyLowerDuplicationCallBacks() {
        // Iterates over a copy, because onActivityDestroyed removes entries from the list.
        activities.toList().forEach { it.finish() }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        activities.add(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        activities.remove(activity)
    }

    override fun onActivityStarted(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {}

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}
