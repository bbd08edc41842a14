/*
 * A singleton function object that produces a new empty MutableLiveData holding a ProblemBean on
 * every invocation.
 */
package com.cymezo.banshenphoto.ui.model

import androidx.lifecycle.MutableLiveData
import com.cymezo.banshenphoto.net.bean.ProblemBean

internal class ProblemLiveDataFactory private constructor() :
    Function0<MutableLiveData<ProblemBean>> {

    companion object {
        val instance = ProblemLiveDataFactory()
    }

    override fun invoke(): MutableLiveData<ProblemBean> {
        return MutableLiveData()
    }

}
