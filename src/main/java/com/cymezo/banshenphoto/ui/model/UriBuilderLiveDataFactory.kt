/*
 * A singleton factory whose invoke returns a new MutableLiveData that may hold a Uri.Builder or
 * null.
 */
package com.cymezo.banshenphoto.ui.model

import android.net.Uri
import androidx.lifecycle.MutableLiveData

internal class UriBuilderLiveDataFactory private constructor() : () -> MutableLiveData<Uri.Builder?> {
    override fun invoke(): MutableLiveData<Uri.Builder?> {
        return MutableLiveData()
    }

    companion object {
        val instance = UriBuilderLiveDataFactory()
    }

}
