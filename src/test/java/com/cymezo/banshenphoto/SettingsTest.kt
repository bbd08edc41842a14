/*
 * Drives the settings screen under Robolectric against the local StubServer. Each test builds the
 * screen through settings(), which gets a real user key from the server, stores it in AppConfig
 * and marks privacy consent in CacheStore before launching SettingActivity. The tests then click
 * rows and check the clipboard, toasts and started intents. For account deletion they check both
 * the app's cleared state and the server's refusal of the old key. AppConfig and CacheStore hold
 * process-wide state, so each test sets what it needs first instead of relying on test order.
 */
package com.cymezo.banshenphoto

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.view.View
import android.widget.TextView
import com.cymezo.banshenphoto.api.ApiClient
import com.cymezo.banshenphoto.base.AppConfig
import com.cymezo.banshenphoto.ui.activity.SettingActivity
import com.cymezo.banshenphoto.ui.activity.WebViewActivity
import com.cymezo.banshenphoto.ui.activity.WelcomeActivity
import com.cymezo.banshenphoto.util.CacheStore
import com.google.gson.JsonParser
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingsTest {

    /**
     * A getter, so each use reads the application Robolectric set up for the current test rather
     * than one captured when the class was built.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /** The settings screen as Home's settings button opens it, for a user the server knows. */
    private fun settings(): SettingActivity {
        // The result is unused; the call only touches server before ApiClient makes its first
        // request.
        server.baseUrl()
        val user = runBlocking { ApiClient.httpService.getUserKey() }
        AppConfig.userKey = user.user_key
        AppConfig.userId = user.user_id
        // Pre-agreed consent matches a user who has already passed the welcome screen; the delete
        // test later checks that this flag goes back to false.
        CacheStore.putBoolean("agree_privacy", true)
        return launch(SettingActivity::class.java).get()
    }

    @Test
    fun showsNameAndVersionAndCopiesTheUserId() {
        val page = settings()
        // Collects the text of every visible TextView in the window, so the name and version may
        // sit in any view; the version only has to appear inside some text.
        val shown = page.window.decorView.shownViews().filterIsInstance<TextView>().map { it.text.toString() }
        assertTrue(shown.contains(page.getString(R.string.app_name)))
        assertTrue(shown.any { it.contains(BuildConfig.VERSION_NAME) })

        page.findViewById<View>(R.id.layoutCopyId).performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(AppConfig.userId, clip.getItemAt(0).text.toString())
    }

    @Test
    fun shareSaysWechatIsNotInstalled() {
        // An ACTION_SEND handler for text/html is made available before launching. Even so, the
        // click must end in the not-installed toast with no activity started.
        installHandler(IntentFilter(Intent.ACTION_SEND).apply { addDataType("text/html") })
        val page = settings()
        page.findViewById<View>(R.id.layoutRecommend).performClick()
        assertEquals("未安装微信", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(page).nextStartedActivity)
    }

    @Test
    fun eachPageOpensTheWebPageWithItsUrl() {
        val page = settings()
        val opened = listOf(R.id.layoutInformation, R.id.tvPrivacyAgreement, R.id.tvUserAgreement, R.id.llPerson, R.id.ll_other)
            .associateWith { page.findViewById<View>(it).performClick(); nextStarted(page) }
        opened.values.forEach { assertEquals(WebViewActivity::class.java.name, it.component!!.className) }
        assertEquals(5, opened.values.map { it.getStringExtra("url") }.toSet().size)
        assertEquals("撤回", opened[R.id.tvPrivacyAgreement]!!.getStringExtra("title"))
        val personal = opened[R.id.llPerson]!!
        assertTrue(personal.getBooleanExtra("show", false))
        // The trailing & pins the whole key value up to the next query parameter, so a URL
        // carrying a longer key that merely starts with this one would not pass.
        assertTrue(personal.getStringExtra("url")!!.contains("User-Key=${AppConfig.userKey}&"))
    }

    @Test
    fun deleteAccountAsksThenTheServerForgetsTheUserAndTheNextStartGetsANewKey() {
        val page = settings()
        val oldKey = AppConfig.userKey
        page.findViewById<View>(R.id.layoutDeleteAccount).performClick()
        // First round: clicking extra_text in the dialog must leave AppConfig.userKey as it was,
        // so this button backs out without deleting.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.extra_text).performClick()
        assertEquals(oldKey, AppConfig.userKey)

        page.findViewById<View>(R.id.layoutDeleteAccount).performClick()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_content).performClick()
        var restart: Intent? = null
        // The restart is started from the application context, so it is read from the
        // application's shadow and not the page's; the intent is kept for relaunching below.
        waitUntil { shadowOf(app).nextStartedActivity?.also { restart = it } != null }
        assertEquals(WelcomeActivity::class.java.name, restart!!.component!!.className)
        assertTrue(page.isFinishing)
        assertTrue(AppConfig.userKey.isBlank())
        assertFalse(CacheStore.getBoolean("agree_privacy"))
        // Calls the server directly with the old key, outside the app, so the deletion is proven
        // on the server side; a 401 code in the JSON body means the key is no longer accepted.
        val asOld = Request.Builder().url(server.baseUrl() + "personal_info/excel").header("User-Key", oldKey).build()
        val answer = OkHttpClient().newCall(asOld).execute().body!!.string()
        assertEquals(401, JsonParser.parseString(answer).asJsonObject["code"].asInt)

        // Relaunches the welcome screen from the exact intent the app started. Because consent was
        // cleared, the agree button appears again and agreeing fetches a different key.
        val welcome = launch(WelcomeActivity::class.java, restart).get()
        waitUntil { welcome.findViewById<View>(R.id.agree) != null }
        welcome.findViewById<View>(R.id.agree).performClick()
        waitUntil { AppConfig.userKey.isNotBlank() }
        assertNotEquals(oldKey, AppConfig.userKey)
    }
}
