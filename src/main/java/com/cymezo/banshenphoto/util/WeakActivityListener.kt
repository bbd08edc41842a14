/*
 * Empty ResultCallback base that holds its activity only weakly; subclasses override onSuccess or
 * onFailure.
 */
package com.cymezo.banshenphoto.util

import android.app.Activity
import java.lang.ref.WeakReference

open class WeakActivityListener(activity: Activity?) : ResultCallback {
    private val activityRef = WeakReference(activity)

    override fun onSuccess() {}

    override fun onFailure() {}
}
