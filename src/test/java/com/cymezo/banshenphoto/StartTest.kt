/*
 * Tests the app start. The welcome screen asks for consent, and agreeing fetches a user key and
 * the app switches and opens MainActivity. A second start skips the dialog, disagreeing kills the
 * process without fetching a key, and clicking a tab on the main screen moves the selection.
 */
package com.cymezo.banshenphoto

import android.os.Process
import android.view.View
import com.cymezo.banshenphoto.base.AppConfig
import com.cymezo.banshenphoto.ui.activity.MainActivity
import com.cymezo.banshenphoto.ui.activity.WelcomeActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowProcess

@RunWith(RobolectricTestRunner::class)
class StartTest {

    @Test
    fun firstStartAsksConsentThenFetchesKeyAndOpensMain() {
        server.baseUrl()
        val welcome = launch(WelcomeActivity::class.java).get()
        // The consent buttons appear only after the welcome screen settles, so the test waits for
        // them; no key exists before agreeing.
        waitUntil { welcome.findViewById<View>(R.id.agree) != null }
        assertTrue(AppConfig.userKey.isBlank())

        welcome.findViewById<View>(R.id.agree).performClick()
        val main = nextStarted(welcome, 15_000)
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(AppConfig.userKey.isNotBlank())
        // The prices are compared with the server's own app_switch.json, read relative to the
        // working directory.
        val switches = com.google.gson.JsonParser.parseString(java.io.File("stubs/server/data/app_switch.json").readText()).asJsonObject
        assertEquals(switches["ele_price"].asInt, AppConfig.elePrice)
        assertEquals(switches["change_clothe_price"].asInt, AppConfig.changeClothPrice)

        // The second start skips the dialog and goes straight on.
        val again = launch(WelcomeActivity::class.java).get()
        // Consent is remembered, so the second welcome screen finishes on its own and never shows
        // the agree button.
        waitUntil { again.isFinishing }
        assertNull(again.findViewById<View>(R.id.agree))
    }

    @Test
    fun disagreeEndsTheApp() {
        val welcome = launch(WelcomeActivity::class.java).get()
        waitUntil { welcome.findViewById<View>(R.id.disagree) != null }
        welcome.findViewById<View>(R.id.disagree).performClick()
        // ShadowProcess records the kill instead of ending the test JVM.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()))
        assertTrue(AppConfig.userKey.isBlank())
    }

    @Test
    fun mainScreenShowsItsTabBar() {
        val main = launch(MainActivity::class.java).get()
        assertNotNull(main.findViewById<View>(R.id.tabHome))
        // Home is selected at start, and clicking the order tab moves the selection there.
        assertTrue(main.findViewById<View>(R.id.tabHome).isSelected)
        main.findViewById<View>(R.id.tabOrder).performClick()
        assertTrue(main.findViewById<View>(R.id.tabOrder).isSelected)
    }
}
