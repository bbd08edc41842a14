/*
 * Tests the app's web pages: the print page opened for a paid order, the settings pages in
 * WebViewActivity, saving an image on long press, and the file chooser. paidPrintOrder runs the
 * server calls the app makes (upload, cut, serial number, order) and then marks the order paid, so
 * the print tests start from a real serial. The tests reach WebView through Robolectric's shadow:
 * they read the last loaded URL and call the page's clients and JavaScript bridge directly.
 * deviceOnline gives the device's networks the internet capability that Robolectric's networks
 * lack.
 */
package com.cymezo.banshenphoto

import android.Manifest
import android.app.Activity
import android.app.DownloadManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import com.cymezo.banshenphoto.api.ApiClient
import com.cymezo.banshenphoto.base.AppConfig
import com.cymezo.banshenphoto.net.bean.PlatformRequestBean
import com.cymezo.banshenphoto.ui.activity.ComposingWebActivity
import com.cymezo.banshenphoto.ui.activity.MainActivity
import com.cymezo.banshenphoto.ui.activity.SettingActivity
import com.cymezo.banshenphoto.ui.activity.WebViewActivity
import com.cymezo.banshenphoto.ui.activity.WelcomeActivity
import com.cymezo.banshenphoto.ui.model.MainViewModel
import com.cymezo.banshenphoto.util.CacheUtil
import com.cymezo.banshenphoto.util.PermissionGrantActivity
import com.cymezo.banshenphoto.util.toJsonRequestBody
import com.cymezo.banshenphoto.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.modelpay.PayResp
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowWebView
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.io.File
import javax.imageio.ImageIO

/** A new user with a paid order of a printable spec, made through the stand-in as the app makes one: its serial number. */
fun paidPrintOrder(): String {
    // A fresh user key is set first, because every later request belongs to that user.
    AppConfig.userKey = runBlocking { ApiClient.httpService.getUserKey() }.user_key
    val api = ApiClient.httpService
    // A blank 300x400 RGB PNG is the uploaded original.
    val png = ByteArrayOutputStream().also { ImageIO.write(BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB), "png", it) }.toByteArray()
    // The server hands out an upload URL and a key. The bytes are PUT to that URL through
    // ossService, and the key names the original in the following calls.
    val slot = api.getOriginalOssUrl().execute().body()!!
    ApiClient.ossService.putFile(slot.url, png.toRequestBody()).execute()
    val spec = specData("specs.json").first { it["is_print"].asBoolean }["spec_id"].asInt
    // The first createManufacture result is the cut-out key; with the original key and the spec id
    // it yields a serial number.
    val cut = api.createManufacture(toJsonRequestBody(mapOf("spec_id" to spec, "original_key" to slot.key)))
        .execute().body()!!.result!![0].key
    val serial = api.postCutoutSerialNumber(toJsonRequestBody(mapOf("img_key" to cut, "original_key" to slot.key, "spec_id" to spec)))
        .execute().body()!!.result!!.serial_number
    // An order for background 0 is created and then marked paid directly on the server; the test
    // fails if the server does not know the order.
    val order = api.postEleOrder(toJsonRequestBody(mapOf("serial_number" to serial, "back_number" to 0))).execute().body()!!.order_id
    assertTrue(server.markPaid(order))
    return serial
}

/**
 * The last URL the WebView was told to load, including the javascript: calls the app makes to talk
 * to the page.
 */
val WebView.loaded: String? get() = shadowOf(this).lastLoadedUrl

/** The device's networks reach the internet (Robolectric's have no capabilities of their own). */
fun deviceOnline() {
    val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
    // Every listed network gets a capabilities object holding only NET_CAPABILITY_INTERNET.
    cm.allNetworks.forEach { network ->
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(cm).setNetworkCapabilities(network, caps)
    }
}

@RunWith(RobolectricTestRunner::class)
class WebPagesTest {

    /**
     * Read when the test instance is built; JUnit makes a new instance for each test.
     */
    private val context = RuntimeEnvironment.getApplication()

    /** The print page as an order opens it: the URL MainViewModel.printPlatform builds, and the extras OrderFragment puts. */
    private fun openPrintPage(serial: String): Pair<ComposingWebActivity, String> {
        val main = launch(MainActivity::class.java).get()
        // The view model is taken from the main activity, and printPlatform puts the URL into the
        // printPlatform value polled below.
        val model = ViewModelProvider(main).get(MainViewModel::class.java)
        model.printPlatform(serial, 0, main)
        waitUntil { model.printPlatform.value != null }
        val url = model.printPlatform.value.toString()
        val intent = Intent(context, ComposingWebActivity::class.java)
            .putExtra("serial_number", serial).putExtra("back_number", 0)
            .putExtra("url", url).putExtra("UserAgent", " app/exampleApp")
        return launch(ComposingWebActivity::class.java, intent).get() to url
    }

    @Test
    fun printPageLoadsTheTokenUrlAndAnswersRequestImageWithTheServersKey() {
        server.baseUrl()
        val serial = paidPrintOrder()
        // The print platform id from the app switches goes into the token checked below.
        AppConfig.printPlatformId = runBlocking { ApiClient.httpService.getAppSwitch() }.print_platform_id
        val (page, url) = openPrintPage(serial)
        val web = page.findViewById<WebView>(R.id.pay_rule_web_view)
        assertEquals(url, web.loaded)
        // The token joins platform id and user key as "Bearer id:key".
        assertEquals("Bearer ${AppConfig.printPlatformId}:${AppConfig.userKey}", Uri.parse(url).getQueryParameter("token"))

        // The object registered as the page's payment JavaScript interface is the activity itself,
        // so its bridge methods are called on it directly.
        val bridge = shadowOf(web).getJavascriptInterface("payment") as ComposingWebActivity
        // Sends the page's request JSON. The app answers by loading a javascript: URL that passes
        // the image key back to the page.
        bridge.requestImage("""{"serialNumber":"$serial","name":"张三","phone":"13800000000","printNumber":2}""")
        waitUntil { web.loaded!!.startsWith("javascript:") }
        // Asks the server for the picture key of the same serial, to compare with what the page
        // was sent.
        val key = ApiClient.httpService.postPlatformPictureKey(
            toJsonRequestBody(PlatformRequestBean().apply { setSerial_number(serial) })
        ).execute().body()!!.image_key
        assertEquals("javascript:__onAppMessage({type:'uploadImage',value:'$key'})", web.loaded)

        // resetAppRoute must close the print page.
        bridge.resetAppRoute()
        assertTrue(page.isFinishing)
    }

    @Test
    fun printPageHearsTheWechatPayResultAndDialsTelLinks() {
        server.baseUrl()
        val (page, _) = openPrintPage(paidPrintOrder())
        val web = page.findViewById<WebView>(R.id.pay_rule_web_view)

        val wechat = launch(WXPayEntryActivity::class.java).get()
        // The WeChat callback activity reports a successful pay; the print page, still open, must
        // pass payResult true on to the page.
        wechat.onResp(PayResp().apply { errCode = 0 })
        waitUntil { web.loaded == "javascript:__onAppMessage({type:'payResult',value:true})" }

        installHandler(IntentFilter(Intent.ACTION_DIAL).apply { addDataScheme("tel") })
        // With a dial handler available, the tel: link is handled by the app (true) and becomes an
        // ACTION_DIAL intent with the same URI.
        assertTrue(shadowOf(web).webViewClient.shouldOverrideUrlLoading(web, "tel:4000000000"))
        val started = shadowOf(page).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, started.action)
        assertEquals("tel:4000000000", started.dataString)
    }

    @Test
    fun personalInfoButtonDownloadsTheServersSheet() {
        server.baseUrl()
        AppConfig.userKey = runBlocking { ApiClient.httpService.getUserKey() }.user_key
        val settings = launch(SettingActivity::class.java).get()
        settings.findViewById<View>(R.id.llPerson).performClick()
        // The personal-info row opens WebViewActivity, launched here from the recorded intent; its
        // save button must be visible.
        val page = launch(WebViewActivity::class.java, nextStarted(settings)).get()
        val save = page.findViewById<TextView>(R.id.txtSave)
        assertEquals(View.VISIBLE, save.visibility)
        save.performClick()

        val downloads = shadowOf(context.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager)
        // The click queues a DownloadManager request. Its URI must point at the server's
        // personal_info file, and the sheet it returns must mention this user's key.
        waitUntil { downloads.requestCount > 0 }
        val uri = shadowOf(downloads.getRequest(0)).uri.toString()
        assertTrue(uri.startsWith("http://127.0.0.1:${server.port()}/files/personal_info_"))
        val sheet = okhttp3.OkHttpClient().newCall(Request.Builder().url(uri).build()).execute().body!!.string()
        assertTrue(sheet.contains(AppConfig.userKey))
    }

    @Test
    fun privacyPageFromSettingsLoadsAndWithdrawClearsConsentSoTheNextStartAsksAgain() {
        server.baseUrl()
        deviceOnline()
        // a network that dropped after being listed has no capabilities
        val cm = context.getSystemService(ConnectivityManager::class.java)
        shadowOf(cm).addNetwork(ShadowNetwork.newInstance(99), cm.activeNetworkInfo)
        // Consent is set through CacheUtil, so the withdraw button has something to clear.
        CacheUtil.putBoolean("agree_privacy", true)
        val settings = launch(SettingActivity::class.java).get()
        settings.findViewById<View>(R.id.tvPrivacyAgreement).performClick()
        val intent = nextStarted(settings)
        val page = launch(WebViewActivity::class.java, intent).get()
        // The page must load exactly the url extra the settings screen put in.
        assertEquals(intent.getStringExtra("url"), page.findViewById<WebView>(R.id.pay_rule_web_view).loaded)

        val withdraw = page.findViewById<TextView>(R.id.txtSave)
        assertEquals("撤回", withdraw.text.toString())
        withdraw.performClick()
        // Withdrawing closes both the page and the settings screen behind it.
        assertTrue(page.isFinishing && settings.isFinishing)
        assertFalse(CacheUtil.getBoolean("agree_privacy"))
        val welcome = launch(WelcomeActivity::class.java).get()
        // The next welcome screen shows the agree button again because consent is gone.
        waitUntil { welcome.findViewById<View>(R.id.agree) != null }
    }

    @Test
    fun aLongPressedImageIsSavedToThePicturesTheMediaStoreKnows() {
        server.baseUrl()
        // Registers MediaStoreProvider under the MediaStore authority, so images the app inserts
        // can be queried back.
        Robolectric.setupContentProvider(MediaStoreProvider::class.java, MediaStore.AUTHORITY)
        shadowOf(context).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        val image = "http://127.0.0.1:${server.port()}/static/spec/10005.png"
        val page = launch(WebViewActivity::class.java).get()
        val web = page.findViewById<WebView>(R.id.pay_rule_web_view)
        // The page is reported finished before the long press, and the hit test points at an image
        // the server serves.
        shadowOf(web).webViewClient.onPageFinished(web, "https://www.app.example/home/index.html")
        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE, image))
        assertTrue(shadowOf(web).onLongClickListener.onLongClick(web))
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        waitUntil { ShadowToast.getTextOfLatestToast() == "保存图片成功" }
        // There must be exactly one image row. Its DATA path must be a file in the public Pictures
        // directory holding the same bytes the server serves.
        val saved = context.contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, arrayOf(MediaStore.Images.Media.DATA), null, null, null)!!
            .use { assertEquals(1, it.count); it.moveToFirst(); File(it.getString(0)) }
        assertEquals(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), saved.parentFile)
        assertArrayEquals(okhttp3.OkHttpClient().newCall(Request.Builder().url(image).build()).execute().body!!.bytes(), saved.readBytes())
    }

    @Test
    fun fileChooserWithoutStorageAsksThroughThePermissionScreen() {
        shadowOf(context).denyPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val (page, web) = openPage()
        // Without storage permission the chooser returns false, and the app asks for it through
        // PermissionGrantActivity with request code 1003.
        assertFalse(shadowOf(web).webChromeClient.onShowFileChooser(web, { }, anyFile))

        val ask = nextStarted(page)
        assertEquals(PermissionGrantActivity::class.java.name, ask.component!!.className)
        assertEquals(1003, ask.getIntExtra("intentPermissionCode", 0))
        val grant = launch(PermissionGrantActivity::class.java, ask).get()
        // The permission screen must request READ_EXTERNAL_STORAGE first.
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, shadowOf(grant).lastRequestedPermission.requestedPermissions[0])
    }

    @Test
    fun aChooserThatAnswersWithoutAFileCancelsTheUpload() {
        shadowOf(context).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
        val (page, web) = openPage()
        // Starts non-null, so the final assertion proves the callback was called with null.
        var answer: Array<Uri>? = arrayOf(Uri.EMPTY)
        assertTrue(shadowOf(web).webChromeClient.onShowFileChooser(web, { answer = it }, anyFile))

        // Answers the chooser request with RESULT_OK and an empty intent. With no file in it, the
        // callback gets null and the upload is cancelled.
        shadowOf(page).receiveResult(shadowOf(page).nextStartedActivityForResult.intent, Activity.RESULT_OK, Intent())
        assertNull(answer)
    }

    private fun openPage(): Pair<WebViewActivity, WebView> {
        // Touches server before the page makes its first request.
        server.baseUrl()
        val page = launch(WebViewActivity::class.java).get()
        return page to page.findViewById(R.id.pay_rule_web_view)
    }

    /**
     * Minimal FileChooserParams: open a single image, no capture, no title or file name hint;
     * createIntent gives an image GET_CONTENT intent.
     */
    private val anyFile = object : WebChromeClient.FileChooserParams() {
        override fun getMode() = MODE_OPEN
        override fun getAcceptTypes() = arrayOf("image/*")
        override fun isCaptureEnabled() = false
        override fun getTitle(): CharSequence? = null
        override fun getFilenameHint(): String? = null
        override fun createIntent() = Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
    }
}
