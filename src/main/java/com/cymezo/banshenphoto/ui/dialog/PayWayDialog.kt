/*
 * Bottom popup whose two CheckBoxes pick one payment method, stored in SaveViewModel.payWay. The
 * model comes from the activity's ViewModelProvider, so the activity shares the same value.
 * Checking a box writes 0 or 1 to payWay, and the payWay observer then sets the checked state and
 * background of both boxes. The rendered choice therefore always follows the model. The popup also
 * watches WxAuthHolder and records a "Login" marker whenever an auth response carries a code.
 */
package com.cymezo.banshenphoto.ui.dialog

import android.annotation.SuppressLint
import android.widget.CheckBox
import androidx.lifecycle.ViewModelProvider
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.WxAuthHolder
import com.cymezo.banshenphoto.ui.model.SaveViewModel
import com.cymezo.banshenphoto.util.CacheUtil
import com.cymezo.banshenphoto.util.PayHelper
import com.lxj.xpopup.core.BottomPopupView
import com.tencent.mm.opensdk.modelmsg.SendAuth

@SuppressLint("ViewConstructor")
class PayWayDialog(private val activity: BaseActivity) :
    BottomPopupView(activity) {

    /**
     * Created on first access in onCreate and scoped to the activity, so the selection outlives
     * this popup.
     */
    private val model by lazy {
        ViewModelProvider(activity)[SaveViewModel::class.java]
    }

    /**
     * Assigned in onCreate; reading either box before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var cbAliPay: CheckBox
    private lateinit var cbWXPay: CheckBox

    override fun onCreate() {
        super.onCreate()

        cbAliPay = findViewById(R.id.cbAliPay)
        cbWXPay = findViewById(R.id.cbWXPay)

        // The popup itself is the lifecycle owner, so this observation ends with the popup, not
        // the activity.
        WxAuthHolder.instance.observe(this) { result ->
            onLoginResponse(result)
        }

        // Pay way: 0 = Alipay, 1 = WeChat Pay
        model.payWay.observe(activity) { payWay ->
            when (payWay) {
                // Setting the WeChat box to true fires its listener, which writes 1 again. The
                // observer then finds both boxes already in state, so no further change events
                // follow. Values other than 0 or 1 match no branch and leave the boxes unchanged.
                1 -> {
                    cbAliPay.isChecked = false
                    cbWXPay.isChecked = true

                    cbWXPay.setBackgroundResource(R.mipmap.switch_red_checked)
                    cbAliPay.setBackgroundResource(R.mipmap.switch_red_unchecked)
                }
                0 -> {
                    cbAliPay.isChecked = true
                    cbWXPay.isChecked = false

                    cbAliPay.setBackgroundResource(R.mipmap.switch_red_checked)
                    cbWXPay.setBackgroundResource(R.mipmap.switch_red_unchecked)
                }
            }
        }

        // Only checks are written. The uncheck event the observer causes on the other box is
        // ignored, so it cannot overwrite payWay.
        cbWXPay.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked)
                model.payWay.value = 1
        }

        cbAliPay.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked)
                model.payWay.value = 0
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pay_way
    }

    private fun onLoginResponse(resp: SendAuth.Resp) {
        // A response without a code records nothing.
        if (resp.code != null) {
            PayHelper.lastPayResult = "Login"
            CacheUtil.putBoolean("Login", true)
        }
    }
}
