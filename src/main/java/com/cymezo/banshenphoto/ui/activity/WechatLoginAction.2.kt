package com.cymezo.banshenphoto.ui.activity

import com.cymezo.banshenphoto.APP
import com.cymezo.banshenphoto.util.ToastUtil
import com.tencent.mm.opensdk.constants.Build
import com.tencent.mm.opensdk.modelmsg.SendAuth

internal object WechatLoginAction : (() -> Unit) {
    override fun invoke() {
        // Sends a user-info auth request only if WeChat is installed and its API is newer than
        // timeline support.
        if (APP.wxApi.isWXAppInstalled
                && APP.wxApi.wxAppSupportAPI > Build.TIMELINE_SUPPORTED_SDK_INT) {
            val  req  = SendAuth.Req()
            req.transaction = "login"
            req.state = "login_wechat"
            req.scope = "snsapi_userinfo"
            APP.wxApi.sendReq(req)
        } else {
            // Otherwise the user gets a short toast and no request.
            ToastUtil.showShort("未安装微信或版本过低")
        }
    }

}
