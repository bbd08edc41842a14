/*
 * Function object that returns the ShapeSaveViewModel scoped to the given activity, so calls
 * during that activity's life share one instance.
 */
package com.cymezo.banshenphoto.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.cymezo.banshenphoto.ui.model.ShapeSaveViewModel

class ShapeSaveViewModelProvider(private val activity: ComponentActivity)
    : () -> ShapeSaveViewModel {

    override fun invoke() = ViewModelProvider(activity).get(ShapeSaveViewModel::class.java)

}
