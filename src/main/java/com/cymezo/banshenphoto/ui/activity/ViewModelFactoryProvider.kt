/*
 * Returns the wrapped ComponentActivity's default ViewModelProvider.Factory on each call, so
 * ViewModels are built by that activity's own factory.
 */
package com.cymezo.banshenphoto.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class ViewModelFactoryProvider(val activity: ComponentActivity) : (() -> ViewModelProvider.Factory) {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }

}
