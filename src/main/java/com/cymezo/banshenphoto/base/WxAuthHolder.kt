/*
 * One shared MutableLiveData; an observer added later still receives the latest response already
 * set.
 */
package com.cymezo.banshenphoto.base

import androidx.lifecycle.MutableLiveData
import com.tencent.mm.opensdk.modelmsg.SendAuth

/**
 * The last WeChat sign-in answer, set by the WeChat callback screen and observed by the screens that ask for it.
 */
object WxAuthHolder {
    val instance = MutableLiveData<SendAuth.Resp>()
}
