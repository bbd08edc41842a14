package com.cymezo.banshenphoto.util

import com.cymezo.banshenphoto.APP
import com.tencent.mm.opensdk.modelmsg.SendAuth

/**
 * Asks WeChat to sign the user in; WeChat answers through wxapi.WXEntryActivity into WxAuthHolder.
 */
fun loginWechat() {
    if (!APP.wxApi.isWXAppInstalled || APP.wxApi.wxAppSupportAPI <= 553779201) {
        ToastUtil.showShort("未安装微信或版本过低")
        return
    }
    APP.wxApi.sendReq(SendAuth.Req().apply {
        transaction = "login"
        state = "login_wechat"
        scope = "snsapi_userinfo"
    })
}
