/*
 * Runs the app as a person would see it, from a plain main method rather than the build's test
 * phase. main runs AppSession through JUnitCore, prints any failure traces and exits with 0 or 1.
 * AppSession opens the welcome screen, agrees to the consent dialog and follows to whichever
 * screen starts next. It then launches the welcome screen again to show that the dialog is not
 * asked twice. Each visited screen's visible view tree is printed and drawn to a PNG.
 */
package com.cymezo.banshenphoto

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cymezo.banshenphoto.ui.activity.WelcomeActivity
import java.io.File
import kotlin.system.exitProcess
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

/**
 * The program's start for a person: `mvn -q test-compile exec:exec@run-app`. Starts the stand-in server, launches the
 * app from its launcher under Robolectric (its host), follows the screens a new user sees, prints each and writes
 * screenshots to target/.
 */
object RunApp {
    @JvmStatic
    fun main(args: Array<String>) {
        // JUnitCore honours the @RunWith on AppSession, so the session still runs inside
        // Robolectric; exitProcess turns the result into the exit code.
        val result = JUnitCore.runClasses(AppSession::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }
}

/** Not matched by surefire's includes; run by [RunApp]. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class AppSession {
    @Test
    fun run() {
        println("stand-in server: ${server.baseUrl()}")
        val welcome = launch(WelcomeActivity::class.java).get()
        waitUntil { welcome.findViewById<View>(R.id.agree) != null }
        show(welcome, "1-consent")
        println("tapping 同意并继续 (agree)")
        welcome.findViewById<View>(R.id.agree).performClick()
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(nextStarted(welcome, 20_000).component!!.className) as Class<Activity>).setup().get()
        // A fixed three-second wait gives the main screen time to load before it is printed and
        // drawn.
        settle(3000)
        show(screen, "2-main")
        println("second start:")
        // A second launch in the same process; only the class of the screen it starts is printed.
        val again = launch(WelcomeActivity::class.java).get()
        val next = nextStarted(again, 20_000)
        println("  no consent dialog; started ${next.component!!.shortClassName}")
    }

    private fun show(activity: Activity, name: String) {
        val root = activity.window.decorView
        println("== ${activity.javaClass.simpleName} ==")
        dump(root, 0)
        // Draws the decor view into a bitmap of its laid-out size; a view with zero width or
        // height would make createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/app-$name.png")
        // The path is relative to the working directory; mkdirs creates target/ when it is
        // missing.
        out.parentFile.mkdirs()
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${out.absolutePath}")
    }

    private fun dump(v: View, depth: Int) {
        // Views that are not VISIBLE are skipped together with all their children.
        if (v.visibility != View.VISIBLE) return
        // An id with no resource entry name prints no id instead of failing, through runCatching.
        val id = if (v.id != View.NO_ID) runCatching { v.resources.getResourceEntryName(v.id) }.getOrNull() else null
        // Text is flattened to one line and cut to 60 characters; a view with empty text prints no
        // text.
        val text = (v as? TextView)?.text?.takeIf { it.isNotEmpty() }?.let { " \"" + it.toString().replace("\n", " ").take(60) + "\"" } ?: ""
        println("  ".repeat(depth) + v.javaClass.simpleName + (id?.let { " #$it" } ?: "") + text)
        if (v is ViewGroup) for (i in 0 until v.childCount) dump(v.getChildAt(i), depth + 1)
    }
}
