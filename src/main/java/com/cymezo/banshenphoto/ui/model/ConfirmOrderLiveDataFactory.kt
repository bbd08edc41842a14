/*
 * Function0 singleton that builds a new, empty MutableLiveData for ConfirmElectronicOrderBean on
 * each invoke, giving each caller its own holder.
 */
package com.cymezo.banshenphoto.ui.model

import androidx.lifecycle.MutableLiveData
import com.cymezo.banshenphoto.net.bean.ConfirmElectronicOrderBean

/**
 * 确认订单
 */
internal object ConfirmOrderLiveDataFactory : Function0<MutableLiveData<ConfirmElectronicOrderBean>> {
    override fun invoke(): MutableLiveData<ConfirmElectronicOrderBean> {
        return MutableLiveData()
    }
}
