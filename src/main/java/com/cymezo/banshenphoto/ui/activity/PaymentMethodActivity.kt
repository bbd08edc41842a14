/*
 * Lets the user pay for an order passed in the launching intent, using either Alipay or WeChat.
 * init reads the order, shows its id and fee, subscribes to the view model's LiveData and
 * registers a local receiver. initEvent wires the pay button and keeps the two checkboxes
 * exclusive. The button calls aliPay or wxPay, the matching LiveData result is handed to
 * PayHelper, and an errCode broadcast on the registered action ends the screen with a toast.
 */
package com.cymezo.banshenphoto.ui.activity

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider
import androidx.localbroadcastmanager.content.LocalBroadcastManager

import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.net.bean.InfoOrderEle
import com.cymezo.banshenphoto.ui.model.PaymentMethodViewModel
import com.cymezo.banshenphoto.util.PayHelper
import com.cymezo.banshenphoto.util.ToastUtil
import com.cymezo.banshenphoto.util.handleResponseCodeSimple
import com.cymezo.banshenphoto.util.setOnDebouncedClickListener
import com.cymezo.banshenphoto.util.setPriceTextStyled
import com.cymezo.banshenphoto.util.setSwitchBackground

class PaymentMethodActivity : BaseActivity() {
    private val localBroadcastManager by lazy { LocalBroadcastManager.getInstance(this@PaymentMethodActivity) }
    private val model: PaymentMethodViewModel by lazy { ViewModelProvider(this)[PaymentMethodViewModel::class.java] }
    private val payBroadcastReceiver by lazy { PayBroadcastReceiver() }
    override fun contentView(): Int = R.layout.activity_payment_method
    private var order: InfoOrderEle? = null
    @SuppressLint("SetTextI18n")
    override fun init(savedInstanceState: Bundle?) {
        // as? yields null when the extra is missing or is not an InfoOrderEle, and the check below
        // turns that into a toast and an early finish.
        order = (intent.getSerializableExtra("order") as? InfoOrderEle)
        if (order == null) {
            ToastUtil.showToast(getString(R.string.app_data_exception))
            finish()
            return
        }
        findViewById<CheckBox>(R.id.cbWXPay).setSwitchBackground()
        findViewById<CheckBox>(R.id.cbAliPay).setSwitchBackground()
        findViewById<TextView>(R.id.tvOrderNum).text = "订单号：${order?.order_id}"
        // The !! cannot throw here, because a null order has already returned above.
        findViewById<TextView>(R.id.tvPrice).setPriceTextStyled(order!!.fee, 16, 30, "#363636")

        // Any view model error hides the spinner that the pay button showed.
        model.error.observe(this) {
            hideLoading()
            ToastUtil.showLongMessage(it)
        }
        model.aliPayBean.observe(this) {
            // The pay call runs only inside the block given to handleResponseCodeSimple, and this
            // path does not hide the spinner.
            it.handleResponseCodeSimple {
                PayHelper.startPay(this@PaymentMethodActivity, it.result)
            }
        }
        model.wxPayBean.observe(this) {
            it.handleResponseCodeSimple {
                it.result?.let { wx ->
                    PayHelper.sendWechatPay(wx)
                }
            }
        }
        // This is registered only after a valid order was read, and onDestroy unregisters it.
        localBroadcastManager.registerReceiver(payBroadcastReceiver, IntentFilter().apply {
            addAction("com.cymezo.banshenzhao.pay")
        })
    }
    override fun initEvent() {
        findViewById<Button>(R.id.btPay).setOnDebouncedClickListener {
            //微信与支付宝只能选其一
            when {
                // Alipay is checked first, so it wins if both boxes are checked, and with neither
                // box checked the click does nothing.
                findViewById<CheckBox>(R.id.cbAliPay).isChecked -> {
                    showLoading()
                    model.aliPay(order!!.order_id)
                }
                findViewById<CheckBox>(R.id.cbWXPay).isChecked -> {
                    showLoading()
                    model.wxPay(order!!.order_id)
                }
            }
        }
        // Each listener sets the other box to the opposite value. Checking Ali sets WX to false,
        // and WX's listener then sets Ali to true, which it already is, so no further change fires
        // and the loop stops.
        findViewById<CheckBox>(R.id.cbAliPay).setOnCheckedChangeListener { _, isChecked ->
            findViewById<CheckBox>(R.id.cbWXPay).isChecked = !isChecked
        }
        findViewById<CheckBox>(R.id.cbWXPay).setOnCheckedChangeListener { _, isChecked ->
            findViewById<CheckBox>(R.id.cbAliPay).isChecked = !isChecked
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        localBroadcastManager.unregisterReceiver(payBroadcastReceiver)
    }

    inner class PayBroadcastReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            hideLoading()
            // A missing errCode defaults to 100, which falls into the failure branch.
            when (intent.getIntExtra("errCode", 100)) {
                0 -> {
                    ToastUtil.showLong(getString(R.string.pay_success))
                }
                -2 -> {
                    ToastUtil.showLongAlert(getString(R.string.pay_cancel))
                }
                else -> {
                    ToastUtil.showLongMessage(getString(R.string.pay_fail))
                }
            }
            // RESULT_OK is set on success, cancel and failure alike, so the caller cannot learn
            // the outcome from the result code.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }
}
