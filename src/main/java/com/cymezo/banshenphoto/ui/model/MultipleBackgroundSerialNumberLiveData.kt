/*
 * A shared, stateless factory: each invoke builds a fresh MutableLiveData, so every property
 * declared with by lazy(instance) gets its own LiveData on first access.
 */
package com.cymezo.banshenphoto.ui.model

import androidx.lifecycle.MutableLiveData
import com.cymezo.banshenphoto.net.bean.RpShapeSerialNumber

/**
 * A second factory with the same value type, giving callers a separate LiveData.
 */
internal class MultipleBackgroundSerialNumberLiveData private constructor() : () -> MutableLiveData<RpShapeSerialNumber> {

    companion object {
        val instance = MultipleBackgroundSerialNumberLiveData()
    }

    override fun invoke(): MutableLiveData<RpShapeSerialNumber> = MutableLiveData()
}
