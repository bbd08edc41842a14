/*
 * Shared helpers for the Robolectric tests: one StubServer per JVM, polling loops that run the
 * main looper while real network threads answer, access to the activities the app started, and
 * view queries. Robolectric runs posted main-thread work only when the looper is idled, so every
 * wait here alternates looper steps with short real sleeps.
 */
package com.cymezo.banshenphoto

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import org.junit.Assert.fail
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import stub.server.StubServer

/** The stand-in server for this JVM; started before the app's ApiClient reads `api.base.url`. */
val server: StubServer = StubServer.ensureStarted()

/** Runs the main looper (and its delayed tasks up to [stepMs] ahead) until [done], waiting for the network between steps. */
fun waitUntil(timeoutMs: Long = 10_000, stepMs: Long = 100, done: () -> Boolean) {
    // Fails the test after timeoutMs of wall-clock time; done is checked before each step, so a
    // condition already true returns at once.
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        if (System.currentTimeMillis() > end) fail("condition not met in $timeoutMs ms")
        ShadowLooper.idleMainLooper(stepMs, java.util.concurrent.TimeUnit.MILLISECONDS)
        // The short real sleep lets background threads such as network calls make progress between
        // looper steps.
        Thread.sleep(10)
    }
}

/** Lets the app work for about [ms]: runs the main looper while the network answers. */
fun settle(ms: Long = 2000) {
    val end = System.currentTimeMillis() + ms
    // Unlike waitUntil it has no condition and always runs for the full time.
    while (System.currentTimeMillis() < end) {
        ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
        Thread.sleep(20)
    }
}

/** The next activity the app started from [activity], waiting for it. */
fun nextStarted(activity: Activity, timeoutMs: Long = 10_000): Intent {
    var intent: Intent? = null
    // nextStartedActivity removes one intent per call, so the intent is kept at the moment it
    // appears instead of being read a second time.
    waitUntil(timeoutMs) { shadowOf(activity).nextStartedActivity.also { intent = it } != null }
    return intent!!
}

/** Launches [intent]'s activity as the system would and runs it until it is resumed. */
fun <T : Activity> launch(cls: Class<T>, intent: Intent? = null): ActivityController<T> =
    Robolectric.buildActivity(cls, intent).setup()

/** Whether the app's loading indicator (a ProgressBar over the content) is up. */
fun Activity.showsLoading(): Boolean {
    // Only direct children of the content frame count, so a ProgressBar nested deeper inside a
    // layout is not taken for the loading indicator.
    val content = findViewById<ViewGroup>(android.R.id.content)
    return (0 until content.childCount).any { content.getChildAt(it) is android.widget.ProgressBar }
}

/** The views under [root] that are shown, depth first. */
fun View.shownViews(): List<View> =
    if (visibility != View.VISIBLE) emptyList()
    else listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).shownViews() } } ?: emptyList())
