/*
 * A shared no-argument function that makes a new empty MutableLiveData of RpShapeImage on each
 * call, fit for lazy().
 */
package com.cymezo.banshenphoto.ui.model

import androidx.lifecycle.MutableLiveData
import com.cymezo.banshenphoto.net.bean.RpShapeImage

internal class ShapeImageLiveData private constructor() : () -> MutableLiveData<RpShapeImage> {

    companion object {
        val instance = ShapeImageLiveData()
    }

    override fun invoke(): MutableLiveData<RpShapeImage> = MutableLiveData()
}
