/*
 * Its single instance produces RpShapeSerialNumber LiveData; each call gives a fresh, valueless
 * holder, so holders built from it never coincide.
 */
package com.cymezo.banshenphoto.ui.model

import androidx.lifecycle.MutableLiveData
import com.cymezo.banshenphoto.net.bean.RpShapeSerialNumber

internal class ShapeSerialNumberLiveData private constructor() : () -> MutableLiveData<RpShapeSerialNumber> {

    companion object {
        val instance = ShapeSerialNumberLiveData()
    }

    override fun invoke(): MutableLiveData<RpShapeSerialNumber> = MutableLiveData()
}
