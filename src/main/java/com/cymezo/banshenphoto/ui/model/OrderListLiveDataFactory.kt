/*
 * A single shared function object whose every call returns a new, empty MutableLiveData for
 * OrderListInfoEleBean.
 */
package com.cymezo.banshenphoto.ui.model

import androidx.lifecycle.MutableLiveData
import com.cymezo.banshenphoto.net.bean.OrderListInfoEleBean

internal class OrderListLiveDataFactory private constructor() : () -> MutableLiveData<OrderListInfoEleBean> {

    companion object {
        /**
         * The private constructor leaves this as the only instance, yet each invoke still yields a
         * separate holder.
         */
        val instance = OrderListLiveDataFactory()
    }

    override fun invoke(): MutableLiveData<OrderListInfoEleBean> {
        return MutableLiveData()
    }

}
