/*
 * Supplies the PollingManufactureViewModel scoped to the given activity as a no-argument function.
 * Repeated calls on the same activity return the same ViewModel instance.
 */
package com.cymezo.banshenphoto.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

import com.cymezo.banshenphoto.ui.model.PollingManufactureViewModel

class PollingManufactureModelProvider(private val activity: ComponentActivity) :
    () -> PollingManufactureViewModel {
    override fun invoke(): PollingManufactureViewModel {
        return ViewModelProvider(activity).get(PollingManufactureViewModel::class.java)
    }
}
