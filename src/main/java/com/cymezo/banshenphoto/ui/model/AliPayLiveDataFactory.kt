/*
 * Function0 singleton that returns a new, empty MutableLiveData for AliPayBean on each invoke, so
 * callers never share one holder.
 */
package com.cymezo.banshenphoto.ui.model

import androidx.lifecycle.MutableLiveData
import com.cymezo.banshenphoto.net.bean.AliPayBean

/**
 * 阿里支付
 */
internal object AliPayLiveDataFactory : Function0<MutableLiveData<AliPayBean>> {
    override fun invoke(): MutableLiveData<AliPayBean> {
        return MutableLiveData()
    }
}
