/*
 * Requests Alipay or WeChat Pay data for an order and publishes each response through its own
 * LiveData, which the UI observes.
 */
package com.cymezo.banshenphoto.ui.model

import androidx.lifecycle.MutableLiveData
import com.cymezo.banshenphoto.api.ApiClient
import com.cymezo.banshenphoto.base.BaseViewModel
import com.cymezo.banshenphoto.net.bean.AliPayBean
import com.cymezo.banshenphoto.net.bean.WechatPayBean
import retrofit2.await

class PaymentMethodViewModel : BaseViewModel() {

    /**
     * Created once on first access, because the object passed to lazy is the initializer, so
     * observers and aliPay share one instance.
     */
    val aliPayBean by lazy(AliPayLiveDataFactory)

    private object AliPayLiveDataFactory : Function0<MutableLiveData<AliPayBean>> {
        override fun invoke(): MutableLiveData<AliPayBean> {
            return MutableLiveData()
        }
    }

    val wxPayBean by lazy(WxPayLiveDataFactory)

    private object WxPayLiveDataFactory : Function0<MutableLiveData<WechatPayBean>> {
        override fun invoke(): MutableLiveData<WechatPayBean> {
            return MutableLiveData()
        }
    }

    fun aliPay(orderId: String) {
        launch {
            // await suspends until the call returns its body, and a failed call throws instead of
            // setting a value.
            aliPayBean.value = ApiClient.httpService.getAlipay(orderId).await()
        }
    }

    fun wxPay(orderId: String) {
        launch {
            wxPayBean.value = ApiClient.httpService.getWechatPay(orderId).await()
        }
    }
}
