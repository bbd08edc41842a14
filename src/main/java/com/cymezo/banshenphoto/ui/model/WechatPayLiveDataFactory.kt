package com.cymezo.banshenphoto.ui.model

import androidx.lifecycle.MutableLiveData
import com.cymezo.banshenphoto.net.bean.WechatPayBean

/**
 * 微信支付
 */
internal object WechatPayLiveDataFactory : Function0<MutableLiveData<WechatPayBean>> {
    override fun invoke(): MutableLiveData<WechatPayBean> {
        return MutableLiveData()
    }
}
