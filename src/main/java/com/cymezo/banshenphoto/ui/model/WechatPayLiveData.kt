package com.cymezo.banshenphoto.ui.model

import androidx.lifecycle.MutableLiveData
import com.cymezo.banshenphoto.net.bean.WechatPayBean

/**
 * A shared factory for WechatPayBean LiveData: each call of its single instance returns a new,
 * empty MutableLiveData.
 */
internal class WechatPayLiveData private constructor() : () -> MutableLiveData<WechatPayBean> {

    companion object {
        val instance = WechatPayLiveData()
    }

    override fun invoke(): MutableLiveData<WechatPayBean> = MutableLiveData()
}
