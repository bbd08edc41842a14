package com.cymezo.banshenphoto.util

import com.cymezo.banshenphoto.ui.activity.WechatLoginAction

/**
 * Asks WeChat to sign the user in; WeChat answers through wxapi.WXEntryActivity into WxAuthHolder.
 */
fun loginWechat() = WechatLoginAction()
