/*
 * Function0 singleton that returns a new, empty MutableLiveData for ManufactureDoneBean on each
 * invoke, so every caller gets its own holder.
 */
package com.cymezo.banshenphoto.ui.model

import androidx.lifecycle.MutableLiveData
import com.cymezo.banshenphoto.net.bean.ManufactureDoneBean

/**
 *制作完成
 */
internal object ManufactureDoneLiveDataFactory : Function0<MutableLiveData<ManufactureDoneBean>> {
    override fun invoke(): MutableLiveData<ManufactureDoneBean> {
        return MutableLiveData()
    }
}
