/*
 * A shared factory for AliPayBean LiveData: its single instance is a function, and each call
 * returns a new, empty holder.
 */
package com.cymezo.banshenphoto.ui.model

import androidx.lifecycle.MutableLiveData
import com.cymezo.banshenphoto.net.bean.AliPayBean

internal class AliPayLiveData private constructor() : () -> MutableLiveData<AliPayBean> {

    companion object {
        val instance = AliPayLiveData()
    }

    override fun invoke(): MutableLiveData<AliPayBean> = MutableLiveData()
}
