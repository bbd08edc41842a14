/*
 * Receives the result of a WeChat payment the same way sign-in answers arrive. Each start or new
 * intent goes to the shared WeChat API, which dispatches it to onResp, and the screen finishes
 * right away. Only responses to the pay command are forwarded, as a local broadcast inside this
 * process.
 */
package com.cymezo.banshenphoto.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.cymezo.banshenphoto.APP
import com.tencent.mm.opensdk.constants.ConstantsAPI
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * Started by WeChat with the result of a payment: sends it as the app's pay broadcast (errCode 0 paid,
 * -2 cancelled, else failed) and closes.
 */
class WXPayEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        APP.instance.wxApi.handleIntent(intent, this)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        APP.instance.wxApi.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        // Other response types are dropped. The errCode goes along unchanged, so receivers decide
        // between paid, cancelled and failed.
        if (resp.type == ConstantsAPI.COMMAND_PAY_BY_WX) {
            LocalBroadcastManager.getInstance(this).sendBroadcast(
                Intent("com.cymezo.banshenzhao.pay").putExtra("errCode", resp.errCode)
            )
        }
    }
}
