/*
 * Tests the save screen's pricing, option checks and payment flow against the local server. Each
 * test starts as a new user and uploads the portrait with the shared helpers. openSave then
 * launches SaveActivity with the extras the editor sends and waits for the preview list. Orders
 * are read back from the server and filtered by the current user key, so orders from earlier tests
 * don't count. Every opened screen is kept so that tearDown can close it.
 */
package com.cymezo.banshenphoto

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.banshenphoto.base.AppConfig
import com.cymezo.banshenphoto.net.bean.ClothesBean
import com.cymezo.banshenphoto.net.bean.ManufactureRequestBean
import com.cymezo.banshenphoto.net.bean.SearchSpecIdBean
import com.cymezo.banshenphoto.ui.activity.OrderDetailsActivity
import com.cymezo.banshenphoto.ui.activity.SaveActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SaveTest {

    private lateinit var key: String
    private lateinit var spec: SearchSpecIdBean
    /**
     * Controllers of the screens openSave opened, possibly several per test; tearDown closes each
     * one.
     */
    private val opened = mutableListOf<ActivityController<SaveActivity>>()

    @Before
    fun setUp() {
        startAsNewUser()
        key = uploadPortrait()
        spec = spec()
    }

    /** Pay callbacks go through a process-wide broadcast manager: close the screens as the system would. */
    @After
    fun tearDown() {
        // Without this step, screens from earlier tests would stay alive in the process that the
        // shared broadcast manager serves.
        opened.forEach { it.pause().stop().destroy() }
    }

    /** Opens the save screen as the editor does (first colour, no beauty) and waits for the photo set. */
    private fun openSave(cloth: ClothesBean.ValueData? = null): SaveActivity {
        // cloth may be null. A non-null cloth opens the screen with cbCloth checked, which
        // priceFollowsTheSwitchesAndTheOptions relies on.
        val intent = Intent().putExtra("key", key).putExtra("spec", spec)
            .putExtra("color", spec.result!!.photo_params!!.background_color!![0])
            .putExtra("cloth", cloth).putExtra("beautify", ManufactureRequestBean.FairLevel()).putExtra("backNum", 0)
        val activity = launch(SaveActivity::class.java, intent).also { opened += it }.get()
        // The preview list fills only after the photo set arrives; tests read prices and counts
        // after this point.
        waitUntil { activity.findViewById<RecyclerView>(R.id.rvPreview).adapter!!.itemCount > 0 }
        return activity
    }

    private fun Activity.payText() = findViewById<Button>(R.id.btPay).text.toString()

    /**
     * Filtering by AppConfig.userKey keeps out orders made under the keys of earlier setUps.
     */
    private fun myOrders() = server.orders().filter { it["user_key"] == AppConfig.userKey }

    /** "pay" with the default way (Alipay): the served SDK answers "not paid", the app checks the order. */
    private fun payAndWaitForTheCheck(activity: Activity) {
        val shown = ShadowToast.shownToastCount()
        activity.findViewById<View>(R.id.btPay).performClick()
        // Requires a new toast as well as the text, because a previous pay in the same test leaves
        // the same text as the latest toast.
        waitUntil(20_000) { ShadowToast.shownToastCount() > shown && ShadowToast.getTextOfLatestToast() == "订单未支付" }
    }

    @Test
    fun priceFollowsTheSwitchesAndTheOptions() {
        val activity = openSave()
        assertEquals("￥19.9 保存电子照", activity.payText()) // the photo set's fee (ele_price)
        // With cbColors unchecked, only the chosen colour is previewed; checking it previews all
        // three of the spec's colours.
        assertEquals(1, activity.findViewById<RecyclerView>(R.id.rvPreview).adapter!!.itemCount)

        activity.findViewById<CheckBox>(R.id.cbColors).isChecked = true
        assertEquals("￥24.9 保存电子照", activity.payText()) // multiple_background_price
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.rvPreview).adapter!!.itemCount)
        assertEquals(3, activity.findViewById<RecyclerView>(R.id.rrColor).adapter!!.itemCount)

        // A second screen in the same test; both sit in opened and are closed in tearDown.
        val dressed = openSave(ClothesBean.ValueData().apply { clothes_key = "藏青西装" })
        assertTrue(dressed.findViewById<CheckBox>(R.id.cbCloth).isChecked)
        assertEquals("￥24.9 保存电子照", dressed.payText()) // change_clothe_price
        dressed.findViewById<CheckBox>(R.id.cbColors).isChecked = true
        assertEquals("￥29.9 保存电子照", dressed.payText()) // change_clothe_multi_background_price
    }

    @Test
    fun clothesWithoutAChosenClothSendTheUserBackToPickOne() {
        val activity = openSave()
        activity.findViewById<CheckBox>(R.id.cbCloth).isChecked = true
        // Checking cbCloth with no cloth chosen is undone at once.
        assertFalse(activity.findViewById<CheckBox>(R.id.cbCloth).isChecked)

        // Confirming finishes the screen with changeCloth=true, the result the editor answers by
        // moving to its clothes tab.
        activity.findViewById<View>(R.id.tv_confirm).performClick()

        assertTrue(activity.isFinishing)
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        assertTrue(shadowOf(activity).resultIntent.getBooleanExtra("changeCloth", false))
    }

    @Test
    fun alipayCreatesTheOrderAndEndsUnpaid() {
        val activity = openSave()

        payAndWaitForTheCheck(activity)

        val order = myOrders().single()
        // The fee is stored in hundredths of the shown price: ￥19.9 becomes 1990.
        assertEquals(1990, order["fee"])
        assertEquals(false, order["order_state"])
        assertEquals(0, order["back_number"])
        // An unpaid order opens no further screen.
        assertEquals(null, shadowOf(activity).nextStartedActivity)
    }

    @Test
    fun theSameChoicesPayTheSameOrderOtherChoicesMakeANewOne() {
        val activity = openSave()
        payAndWaitForTheCheck(activity)
        payAndWaitForTheCheck(activity)
        // Paying twice with the same options reuses the order, so there is still one.
        assertEquals(1, myOrders().size)

        activity.findViewById<CheckBox>(R.id.cbColors).isChecked = true
        payAndWaitForTheCheck(activity)

        val orders = myOrders()
        assertEquals(2, orders.size)
        // The all-colours order records back_number -1 and the ￥24.9 price as 2490.
        assertEquals(-1, orders[1]["back_number"])
        assertEquals(2490, orders[1]["fee"])
    }

    @Test
    fun aPaidOrderOpensItsDetails() {
        val activity = openSave()
        payAndWaitForTheCheck(activity)
        val orderId = myOrders().single()["order_id"] as String

        // markPaid marks the order paid on the server; the local broadcast with errCode 0 then
        // plays the pay callback.
        assertTrue(server.markPaid(orderId))
        // the pay callback (as after paying in the WeChat app) makes the screen check the order again
        LocalBroadcastManager.getInstance(activity).sendBroadcast(Intent("com.cymezo.banshenzhao.pay").putExtra("errCode", 0))

        // The recheck finds the paid order and opens its details with the same order_id.
        val details = nextStarted(activity)
        assertEquals(OrderDetailsActivity::class.java.name, details.component!!.className)
        assertEquals(orderId, details.getStringExtra("order_id"))
    }
}
