/*
 * Returns the wrapped ComponentActivity's ViewModelStore on each call, so ViewModels are kept in
 * that activity's store.
 */
package com.cymezo.banshenphoto.ui.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

internal class ViewModelStoreProvider(val activity: ComponentActivity) : (() -> ViewModelStore) {
    override fun invoke(): ViewModelStore {
        return activity.viewModelStore
    }

}
