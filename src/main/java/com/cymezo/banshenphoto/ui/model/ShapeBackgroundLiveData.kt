/*
 * Its single instance acts as a factory for RpShapeBackground LiveData, so any property built from
 * it gets its own empty holder.
 */
package com.cymezo.banshenphoto.ui.model

import androidx.lifecycle.MutableLiveData
import com.cymezo.banshenphoto.net.bean.RpShapeBackground

internal class ShapeBackgroundLiveData private constructor() : () -> MutableLiveData<RpShapeBackground> {

    companion object {
        val instance = ShapeBackgroundLiveData()
    }

    override fun invoke(): MutableLiveData<RpShapeBackground> = MutableLiveData()
}
