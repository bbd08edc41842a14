/*
 * A singleton factory handing out a fresh, valueless MutableLiveData for RpShapeSpec each time it
 * is invoked.
 */
package com.cymezo.banshenphoto.ui.model

import androidx.lifecycle.MutableLiveData
import com.cymezo.banshenphoto.net.bean.RpShapeSpec

internal class RpShapeSpecLiveDataFactory private constructor() :
    Function0<MutableLiveData<RpShapeSpec>> {

    companion object {
        val instance = RpShapeSpecLiveDataFactory()
    }

    override fun invoke(): MutableLiveData<RpShapeSpec> {
        return MutableLiveData()
    }

}
