/*
 * Checks the payment screen against the server on three paths: Alipay, WeChat Pay without the
 * WeChat app, and a WeChat answer delivered the way the WeChat SDK sends it. Each test orders a
 * photo unpaid and reads it back through the app's own ApiClient as an InfoOrderEle. It then opens
 * PaymentMethodActivity with that order as the order extra. Outcomes are read from the screen's
 * view model, its toast and result code, and the server's order_state.
 */
package com.cymezo.banshenphoto

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.CheckBox
import androidx.lifecycle.ViewModelProvider
import org.robolectric.RuntimeEnvironment
import com.cymezo.banshenphoto.base.AppConfig
import com.cymezo.banshenphoto.net.bean.InfoOrderEle
import com.cymezo.banshenphoto.ui.activity.PaymentMethodActivity
import com.cymezo.banshenphoto.ui.model.PaymentMethodViewModel
import com.cymezo.banshenphoto.wxapi.WXPayEntryActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelpay.PayResp
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import retrofit2.await
import com.cymezo.banshenphoto.api.ApiClient
import java.net.URLDecoder

@RunWith(RobolectricTestRunner::class)
class PaymentTest {

    @Test
    fun alipayAsksTheServerForTheOrderStringAndEndsUnpaid() {
        val order = unpaidOrder()
        val pay = openPayment(order)
        assertTrue(pay.findViewById<CheckBox>(R.id.cbAliPay).isChecked)
        pay.findViewById<View>(R.id.btPay).performClick()
        waitUntil { pay.isFinishing }
        val orderString = ViewModelProvider(pay)[PaymentMethodViewModel::class.java].aliPayBean.value!!.result
        // The order string is URL-encoded; once decoded it must carry this order id as
        // out_trade_no.
        assertTrue(URLDecoder.decode(orderString, "UTF-8").contains("\"out_trade_no\":\"${order.order_id}\""))
        assertEquals(pay.getString(R.string.pay_fail), ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(pay).resultCode)
        assertTrue(server.orders().single { it["order_id"] == order.order_id }["order_state"] == false)
    }

    @Test
    fun wechatPayWithoutWechatInstalledLeavesTheOrderUnpaid() {
        val order = unpaidOrder()
        val pay = openPayment(order)
        pay.findViewById<CheckBox>(R.id.cbWXPay).performClick()
        assertFalse(pay.findViewById<CheckBox>(R.id.cbAliPay).isChecked)
        pay.findViewById<View>(R.id.btPay).performClick()
        val model = ViewModelProvider(pay)[PaymentMethodViewModel::class.java]
        waitUntil { model.wxPayBean.value != null }
        assertFalse(APP.wxApi.isWXAppInstalled)
        assertTrue(model.wxPayBean.value!!.result!!.prepayid!!.isNotEmpty())
        settle(500)
        assertFalse(pay.isFinishing)
        assertTrue(server.orders().single { it["order_id"] == order.order_id }["order_state"] == false)
    }

    @Test
    fun aWechatPayAnswerReachesThePaymentScreenAsThePayBroadcast() {
        val pay = openPayment(unpaidOrder())
        val app = RuntimeEnvironment.getApplication()
        // WeChat answers the way the SDK sends: an intent to <package>.wxapi.WXPayEntryActivity.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = WXPayEntryActivity::class.java.name
            bundle = Bundle().also {
                // errCode 0 is the SDK's success code.
                PayResp().apply { errCode = 0 }.toBundle(it)
                it.putString("wx_token_key", "com.tencent.mm.openapi.token")
            }
        })
        // Robolectric records the send as a started activity instead of opening it, so the intent
        // is taken from the application's shadow and launched here.
        val answer = shadowOf(app).nextStartedActivity
        assertEquals(WXPayEntryActivity::class.java.name, answer.component!!.className)
        val entry = launch(WXPayEntryActivity::class.java, answer).get()
        // The entry screen finishes at once. The still-open payment screen then finishes with the
        // success toast and RESULT_OK.
        assertTrue(entry.isFinishing)
        waitUntil { pay.isFinishing }
        assertEquals(pay.getString(R.string.pay_success), ShadowToast.getTextOfLatestToast())
        assertEquals(Activity.RESULT_OK, shadowOf(pay).resultCode)
    }

    // ---- helpers

    /** A one-inch photo ordered unpaid through the stand-in's API, as the app reads it. */
    private fun unpaidOrder(): InfoOrderEle = runBlocking {
        // The key is stored before the app's own client is called, and the new order is read back
        // through that client.
        AppConfig.userKey = OrdersApi.newUser()
        // result!! fails the test if the server's answer holds no order.
        ApiClient.httpService.getEleOrderInfo(OrdersApi.order(AppConfig.userKey, 0)).await().result!!
    }

    private fun openPayment(order: InfoOrderEle): PaymentMethodActivity = launch(
        PaymentMethodActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), PaymentMethodActivity::class.java).putExtra("order", order)
    ).get()
}
