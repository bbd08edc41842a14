/*
 * Starts Alipay and WeChat payments. Alipay runs on the shared singleThreadExecutor and its
 * outcome goes out as a local broadcast with PAY_ACTION, while WeChat payment only hands a PayReq
 * built from server data to APP.wxApi.
 */
package com.cymezo.banshenphoto.util

import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.alipay.sdk.app.PayTask
import com.cymezo.banshenphoto.APP
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.net.bean.WechatPayBean
import com.cymezo.banshenphoto.ui.model.PayResult
import com.tencent.mm.opensdk.modelpay.PayReq

object PayHelper {

    const val PAY_ACTION = "com.cymezo.banshenzhao.pay"

    var lastPayResult: String? = null

    private fun payInBackground(activity: BaseActivity, orderInfo: String) {
        val broadcastManager = LocalBroadcastManager.getInstance(activity)
        val intent = Intent(PAY_ACTION)
        val alipay = PayTask(activity)
        val result = alipay.payV2(orderInfo, false)
        val payResult = PayResult(result)
        val resultStatus = payResult.resultStatus
        // Only resultStatus "9000" yields errCode 0 and every other value yields -1, so receivers
        // of PAY_ACTION see just two codes.
        if (resultStatus == "9000") {
            intent.putExtra("errCode", 0)
        } else {
            intent.putExtra("errCode", -1)
        }
        broadcastManager.sendBroadcast(intent)
    }

    fun startPay(activity: BaseActivity, orderInfo: String) {
        // payV2 returns the payment result itself, so it blocks until the flow ends; it runs on
        // the executor rather than on the caller's thread.
        singleThreadExecutor.execute {
            payInBackground(activity, orderInfo)
        }
    }

    fun sendWechatPay(result: WechatPayBean.Result) {
        val request = PayReq()
        request.appId = result.appid
        request.partnerId = result.partnerid
        request.prepayId = result.prepayid
        request.packageValue = "Sign=WXPay"
        request.timeStamp = result.timestamp.toString()
        request.nonceStr = result.noncestr
        request.sign = result.sign
        APP.wxApi.sendReq(request)
    }
}
