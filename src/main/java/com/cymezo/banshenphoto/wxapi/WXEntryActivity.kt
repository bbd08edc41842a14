/*
 * Receives WeChat's answer to a sign-in request. A fresh start and a reuse of the running screen
 * both pass the intent to the shared WeChat API, which dispatches it to onResp. Only a SendAuth
 * response is stored in WxAuthHolder, and the screen finishes at once.
 */
package com.cymezo.banshenphoto.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.cymezo.banshenphoto.APP
import com.cymezo.banshenphoto.base.WxAuthHolder
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler

/**
 * Started by WeChat with the answer to a sign-in request: hands it to [WxAuthHolder] and closes.
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        APP.instance.wxApi.handleIntent(intent, this)
        finish()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent so later getIntent calls see this answer, not the first one.
        setIntent(intent)
        APP.instance.wxApi.handleIntent(intent, this)
        finish()
    }

    override fun onReq(req: BaseReq) {}

    override fun onResp(resp: BaseResp) {
        if (resp is SendAuth.Resp) {
            WxAuthHolder.instance.value = resp
        }
    }
}
