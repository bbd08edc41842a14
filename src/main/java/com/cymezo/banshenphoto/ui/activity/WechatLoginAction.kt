/*
 * Sends a WeChat authorization request for login through the app's shared WeChat API. If WeChat is
 * missing or too old, it only shows a short toast and sends nothing.
 */
package com.cymezo.banshenphoto.ui.activity

import com.cymezo.banshenphoto.APP
import com.cymezo.banshenphoto.util.ToastUtil
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelmsg.SendAuth

internal object WechatLoginAction : () -> Unit {
    override fun invoke() {
        loginWechat()
    }

    private fun loginWechat() {
        // The installed WeChat's supported API level must be strictly greater than
        // TIMELINE_SUPPORTED_SDK_INT, so an equal level counts as too old.
        if (!APP.wxApi().isWXAppInstalled || APP.wxApi().wxAppSupportAPI <= Build.TIMELINE_SUPPORTED_SDK_INT) {
            ToastUtil.showShort("未安装微信或版本过低")
            return
        }

        val req = SendAuth.Req().apply {
            transaction = "login"
            state = "login_wechat"
            scope = "snsapi_userinfo"
        }

        APP.wxApi().sendReq(req)
    }
}
