/*
 * A singleton factory whose invoke creates a fresh MutableLiveData for PhoneNumberBean each time,
 * starting with no value set.
 */
package com.cymezo.banshenphoto.ui.model

import androidx.lifecycle.MutableLiveData
import com.cymezo.banshenphoto.net.bean.PhoneNumberBean

internal class PhoneNumberLiveDataFactory private constructor() :
    Function0<MutableLiveData<PhoneNumberBean>> {

    companion object {
        val instance = PhoneNumberLiveDataFactory()
    }

    override fun invoke(): MutableLiveData<PhoneNumberBean> {
        return MutableLiveData()
    }

}
