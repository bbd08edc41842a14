/*
 * Holds OrdersApi, which creates users and orders over plain HTTP. It also holds Robolectric tests
 * of the orders tab and order details, and of their hand-offs to payment, mail, download and
 * printing. Each test makes orders server-side, marks some paid with server.markPaid, then opens
 * screens and checks both the rows shown and what the server recorded. Rows are found by their
 * order number label rather than by position. A lazily created user key is stored in AppConfig
 * before screens open, and details screens are destroyed after each test.
 */
package com.cymezo.banshenphoto

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.robolectric.RuntimeEnvironment
import com.cymezo.banshenphoto.base.AppConfig
import com.cymezo.banshenphoto.net.bean.InfoOrderEle
import com.cymezo.banshenphoto.ui.activity.ComposingWebActivity
import com.cymezo.banshenphoto.ui.activity.MainActivity
import com.cymezo.banshenphoto.ui.activity.OrderDetailsActivity
import com.cymezo.banshenphoto.ui.activity.PaymentMethodActivity
import com.cymezo.banshenphoto.util.PhotoDownloadTask
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.lxj.xpopup.core.BasePopupView
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowToast
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import javax.imageio.ImageIO

/** Orders made on the stand-in through its HTTP API, as the app's own photo flow would. */
object OrdersApi {
    /**
     * One shared client; the object holds no other state.
     */
    private val http = OkHttpClient()

    fun api(method: String, path: String, key: String? = null, json: String? = null): JsonObject {
        // A null body is passed when json is absent, because OkHttp rejects a body on GET, so GET
        // calls must leave json out.
        val req = Request.Builder().url(server.baseUrl() + path)
            .method(method, json?.toRequestBody("application/json".toMediaType()))
        // The user key travels as a header; newUser calls without one.
        if (key != null) req.header("User-Key", key)
        val body = http.newCall(req.build()).execute().use { it.body!!.string() }
        // Every answer must carry code 200. The raw body is the assertion message, so a failing
        // call shows what the server returned.
        return JsonParser.parseString(body).asJsonObject.also { assertEquals(body, 200, it["code"].asInt) }
    }

    fun newUser(): String = api("GET", "user_key")["user_key"].asString

    /** Makes a one-inch photo and orders it unpaid in [back] (-1 = all backgrounds); returns the order id. */
    fun order(key: String, back: Int): String {
        // The slot gives the URL to PUT the photo to and the key naming it for the cutout call.
        val slot = api("GET", "original_oss_url", key)
        // A 300 by 400 image, black by default, with a 100 by 200 block of one colour at x 100 to
        // 199 and y 100 to 299.
        val img = BufferedImage(300, 400, BufferedImage.TYPE_INT_RGB)
        for (x in 100 until 200) for (y in 100 until 300) img.setRGB(x, y, 0x884422)
        val png = ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
        // The PUT answer is closed unread; only the stored bytes matter.
        http.newCall(Request.Builder().url(slot["url"].asString).put(png.toRequestBody()).build()).execute().close()
        // The first cutout result's key is turned into a serial number, and the order is made from
        // that serial and the given background.
        val cut = api("POST", "cutout_beauty_cut", key, """{"spec_id":10005,"original_key":"${slot["key"].asString}"}""")
        val imgKey = cut["result"].asJsonArray[0].asJsonObject["key"].asString
        val serial = api("POST", "cutout_beauty_cut/serial_number", key, """{"img_key":"$imgKey"}""")["result"].asJsonObject["serial_number"].asString
        return api("POST", "ele_order", key, """{"serial_number":"$serial","back_number":$back}""")["order_id"].asString
    }
}

@RunWith(RobolectricTestRunner::class)
class OrdersTest {

    @Test
    fun ordersTabListsFiltersDeletesAndReloads() {
        val paid = order(0).also { server.markPaid(it) }
        val unpaid = order(0)
        val main = openOrders()
        val rv = main.findViewById<RecyclerView>(R.id.rvEleOrder)
        // Waiting on the set of shown ids also makes sure rows are laid out before row() looks
        // them up.
        waitUntil { rv.orderIds() == setOf(paid, unpaid) }
        assertEquals("已付款", rv.row(paid).text(R.id.tvStatus))
        assertEquals("去支付", rv.row(unpaid).text(R.id.btRight))

        main.filter("已付款")
        waitUntil { rv.orderIds() == setOf(paid) }
        assertEquals("已付款", main.findViewById<TextView>(R.id.tvFilter).text.toString())
        main.filter("未付款")
        waitUntil { rv.orderIds() == setOf(unpaid) }

        rv.row(unpaid).findViewById<View>(R.id.layoutDelete).performClick()
        main.findViewById<View>(R.id.tv_confirm).performClick()
        // The order must vanish on the server first, and then from the list.
        waitUntil { server.orders().none { it["order_id"] == unpaid } }
        waitUntil { rv.orderIds() == setOf(paid) }

        // This order is made only on the server, so it reaches the screen only through the
        // pull-down refresh.
        val added = order(0)
        main.findViewById<SmartRefreshLayout>(R.id.swipeRefresh).pullDown()
        waitUntil { rv.orderIds() == setOf(paid, added) }

        // a paid order is deleted, not cancelled
        rv.row(paid).findViewById<View>(R.id.layoutDelete).performClick()
        // The newest popup is the last child of the content view, so that child is the confirm
        // dialog just opened.
        val confirm = main.findViewById<ViewGroup>(android.R.id.content).let { it.getChildAt(it.childCount - 1) }
        assertEquals("确认删除订单吗？", confirm.findViewById<TextView>(R.id.tv_title).text.toString())
        confirm.findViewById<View>(R.id.tv_confirm).performClick()
        waitUntil { rv.orderIds() == setOf(added) }
    }

    @Test
    fun filteringAlwaysStartsFromTheWholeList() {
        val paid = order(0).also { server.markPaid(it) }
        val unpaid = order(0)
        val main = openOrders()
        val rv = main.findViewById<RecyclerView>(R.id.rvEleOrder)
        waitUntil { rv.orderIds().size == 2 }
        main.filter("未付款")
        waitUntil { rv.orderIds() == setOf(unpaid) }
        main.filter("全部")
        waitUntil { rv.orderIds() == setOf(paid, unpaid) }
    }

    @Test
    fun payingFromTheTabOpensThePaymentScreenAndItsResultReloads() {
        val unpaid = order(0)
        val main = openOrders()
        val rv = main.findViewById<RecyclerView>(R.id.rvEleOrder)
        waitUntil { rv.orderIds() == setOf(unpaid) }
        rv.row(unpaid).findViewById<View>(R.id.btRight).performClick()
        val pay = shadowOf(main).nextStartedActivityForResult
        assertEquals(PaymentMethodActivity::class.java.name, pay.intent.component!!.className)
        assertEquals(22852, pay.requestCode)
        assertEquals(unpaid, (pay.intent.getSerializableExtra("order") as InfoOrderEle).order_id)

        // The order is marked paid before the result arrives, so the reload finds the new state.
        server.markPaid(unpaid)
        shadowOf(main).receiveResult(pay.intent, Activity.RESULT_OK, null)
        waitUntil { rv.row(unpaid).text(R.id.tvStatus) == "已付款" }
    }

    @Test
    fun aPaidOrderIsMailed() {
        val paid = order(0).also { server.markPaid(it) }
        val main = openOrders()
        val rv = main.findViewById<RecyclerView>(R.id.rvEleOrder)
        waitUntil { rv.orderIds() == setOf(paid) }
        rv.row(paid).findViewById<View>(R.id.btLeft).performClick()
        main.findViewById<View>(R.id.ivSendEmail).performClick()
        main.findViewById<TextView>(R.id.etEmail).text = "me@example.com"
        main.findViewById<TextView>(R.id.etEmailTheme).text = "证件照"
        main.findViewById<TextView>(R.id.etRename).text = "张三"
        main.findViewById<TextView>(R.id.etNote).text = "请查收"
        main.findViewById<View>(R.id.btSendEmail).performClick()
        waitUntil { server.sentEmails().any { it["order_id"] == paid } }
        val mail = server.sentEmails().single { it["order_id"] == paid }
        assertEquals(listOf("me@example.com", "证件照", "张三", "请查收"), listOf(mail["to"], mail["subject"], mail["filename"], mail["content"]))
        // The toast is awaited apart from the server record, because it follows the app's own
        // answer.
        waitUntil { ShadowToast.getTextOfLatestToast() == main.getString(R.string.msg_mail_already_sent) }
    }

    @Test
    fun aPaidOrderIsDownloadedToThePhone() {
        val paid = order(0).also { server.markPaid(it) }
        // Both storage permissions are granted up front, so saving needs no prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
        )
        val dir = PhotoDownloadTask.downloadSaveDir
        // A snapshot taken before saving; only files added after it count, so leftovers in the
        // folder do not matter.
        val before = dir.listFiles()?.toSet() ?: emptySet()
        val main = openOrders()
        val rv = main.findViewById<RecyclerView>(R.id.rvEleOrder)
        waitUntil { rv.orderIds() == setOf(paid) }
        rv.row(paid).findViewById<View>(R.id.btLeft).performClick()
        main.findViewById<View>(R.id.ivSaveToPhone).performClick()
        main.findViewById<View>(R.id.btSave).performClick()

        val json = server.orders().single { it["order_id"] == paid }
        // Every url and url_print entry must become exactly one new file.
        val urls = (json["url"] as List<*>) + (json["url_print"] as List<*>)
        waitUntil { (dir.listFiles()!!.toSet() - before).size == urls.size }
        val written = dir.listFiles()!!.toSet() - before
        // Each URL is fetched again and compared as byte lists, since arrays compare by identity.
        // The sets ignore order and file names.
        val served = urls.map { u -> http.newCall(Request.Builder().url(u as String).build()).execute().use { it.body!!.bytes().toList() } }
        assertEquals(served.toSet(), written.map { it.readBytes().toList() }.toSet())
        waitUntil { main.findViewById<View>(R.id.progressBar) == null }
    }

    @Test
    fun aPaidOrderIsPrintedInTheChosenBackgroundOrInItsOwn() {
        val several = order(-1).also { server.markPaid(it) }
        val blue = order(1).also { server.markPaid(it) }
        fun serial(id: String) = server.orders().single { it["order_id"] == id }["serial_number"]
        val main = openOrders()
        val rv = main.findViewById<RecyclerView>(R.id.rvEleOrder)
        waitUntil { rv.orderIds() == setOf(several, blue) }
        rv.row(several).findViewById<View>(R.id.btRight).performClick()
        val colors = main.findViewById<RecyclerView>(R.id.colorList)
        // Three colour rows are expected. Picking index 2 must send back_number 2 and a print URL
        // containing the serial followed by _2_print.
        waitUntil { colors.childCount == 3 }
        colors.getChildAt(2).performClick()
        main.findViewById<View>(R.id.colorConfirmButton).performClick()

        val web = nextStarted(main)
        assertEquals(ComposingWebActivity::class.java.name, web.component!!.className)
        assertEquals(serial(several), web.getStringExtra("serial_number"))
        assertEquals(2, web.getIntExtra("back_number", -1))
        assertTrue(web.getStringExtra("url")!!.contains("${serial(several)}_2_print"))

        // A single print sheet goes to the page in the order's own background, from the tab and from its details.
        rv.row(blue).findViewById<View>(R.id.btRight).performClick()
        assertEquals(1, nextStarted(main).getIntExtra("back_number", -1))
        val details = openDetails(blue)
        // The details screen is used once its right button carries the print label, and it must
        // lead to the same page with back 1.
        waitUntil { details.text(R.id.btRight) == "去冲印" }
        details.findViewById<View>(R.id.btRight).performClick()
        val page = nextStarted(details)
        assertEquals(serial(blue), page.getStringExtra("serial_number"))
        assertEquals(1, page.getIntExtra("back_number", -1))
    }

    @Test
    fun unpaidOrderDetailsOfferPayAndCancel() {
        val unpaid = order(0)
        val details = openDetails(unpaid)
        waitUntil { details.text(R.id.tvStatus) == "待付款" }
        assertEquals("取消订单", details.text(R.id.btLeft))

        details.findViewById<View>(R.id.btRight).performClick()
        val pay = shadowOf(details).nextStartedActivityForResult
        assertEquals(PaymentMethodActivity::class.java.name, pay.intent.component!!.className)
        assertEquals(unpaid, (pay.intent.getSerializableExtra("order") as InfoOrderEle).order_id)

        details.findViewById<View>(R.id.btLeft).performClick()
        details.findViewById<View>(R.id.tv_confirm).performClick()
        waitUntil { details.isFinishing }
        assertTrue(server.orders().none { it["order_id"] == unpaid })
    }

    @Test
    fun paidOrderDetailsShowTheCodeAndPhotos() {
        val paid = order(0).also { server.markPaid(it) }
        val json = server.orders().single { it["order_id"] == paid }
        val details = openDetails(paid)
        waitUntil { details.text(R.id.tvStatus) == "已付款" }
        assertEquals((json["url"] as List<*>).size, details.findViewById<RecyclerView>(R.id.rvPreview).adapter!!.itemCount)
        assertEquals("保存电子照", details.text(R.id.btLeft))
        details.findViewById<View>(R.id.btLeft).performClick()
        assertEquals(json["extraction_code"], details.text(R.id.tvDownloadCode))

        // Back closes the open dialog first, then the screen.
        details.onBackPressed()
        assertEquals(null, details.findViewById<View>(R.id.tvDownloadCode))
        assertFalse(details.isFinishing)
        details.onBackPressed()
        assertTrue(details.isFinishing)
    }

    // ---- helpers

    private val http = OkHttpClient()

    /**
     * Lazy: the first order() call creates the user and sets AppConfig.userKey, so screens opened
     * after that run under this key. Every test here orders before it opens a screen.
     */
    private val key: String by lazy { OrdersApi.newUser().also { AppConfig.userKey = it } }

    private fun order(back: Int): String = OrdersApi.order(key, back)

    private fun openOrders(): MainActivity {
        // launch alone opens the home screen; the tabOrder click switches it to orders.
        val main = launch(MainActivity::class.java).get()
        main.findViewById<View>(R.id.tabOrder).performClick()
        return main
    }

    /**
     * Every details controller opened during a test, kept so closeDetails can tear each one down.
     */
    private val opened = mutableListOf<ActivityController<*>>()

    /** Order details observe the app-wide WeChat sign-in answer: each test closes its screens again. */
    @After
    fun closeDetails() = opened.forEach { it.pause().stop().destroy() }

    /**
     * Adds the controller to opened before returning its activity.
     */
    private fun openDetails(id: String): OrderDetailsActivity = launch(
        OrderDetailsActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity::class.java).putExtra("order_id", id)
    ).also { opened += it }.get()

    /** Opens the filter drop-down and taps [label] (after the label's click guard of 800 ms). */
    private fun MainActivity.filter(label: String) {
        Thread.sleep(850)
        findViewById<View>(R.id.tvFilter).performClick()
        // The popup is the newest child of the content view and must be a BasePopupView, or the
        // cast throws.
        val popup = findViewById<ViewGroup>(android.R.id.content).let { it.getChildAt(it.childCount - 1) as BasePopupView }
        val list = popup.findViewById<RecyclerView>(R.id.recyclerView)
        waitUntil { list.childCount == 3 }
        (0 until 3).map { list.getChildAt(it) }.single { (it as TextView).text == label }.performClick()
    }

    /** A finger drags the list down by 600 px and lets go. */
    private fun View.pullDown() {
        // All events share one down time, as one gesture requires.
        val down = SystemClock.uptimeMillis()
        fun touch(action: Int, y: Float) =
            dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 100f, y, 0))
        touch(MotionEvent.ACTION_DOWN, 50f)
        // Twenty steps of 30 px move y from 50 to 650, with settle(20) between moves. The final UP
        // at 650 ends the 600 px drag.
        for (i in 1..20) {
            settle(20)
            touch(MotionEvent.ACTION_MOVE, 50f + i * 30)
        }
        touch(MotionEvent.ACTION_UP, 650f)
    }

    /**
     * Strips the label prefix, so the set holds bare order ids. Only laid-out rows are counted.
     */
    private fun RecyclerView.orderIds(): Set<String> =
        (0 until childCount).map { getChildAt(it).text(R.id.tvOrderNum).removePrefix("订单号：") }.toSet()

    /**
     * Throws unless exactly one laid-out row shows that id.
     */
    private fun RecyclerView.row(id: String): View =
        (0 until childCount).map { getChildAt(it) }.single { it.text(R.id.tvOrderNum) == "订单号：$id" }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun Activity.text(id: Int) = findViewById<TextView>(id).text.toString()
}
