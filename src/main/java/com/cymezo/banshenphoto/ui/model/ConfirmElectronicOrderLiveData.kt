/*
 * A shared factory shaped to fit lazy(): each call of its single instance returns a separate,
 * empty ConfirmElectronicOrderBean MutableLiveData.
 */
package com.cymezo.banshenphoto.ui.model

import androidx.lifecycle.MutableLiveData
import com.cymezo.banshenphoto.net.bean.ConfirmElectronicOrderBean

internal class ConfirmElectronicOrderLiveData private constructor() : () -> MutableLiveData<ConfirmElectronicOrderBean> {

    companion object {
        val instance = ConfirmElectronicOrderLiveData()
    }

    override fun invoke(): MutableLiveData<ConfirmElectronicOrderBean> = MutableLiveData()
}
