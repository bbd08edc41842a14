/*
 * Shows each passed error string to the user as a toast through ToastUtil.
 */
package com.cymezo.banshenphoto.ui.activity

import com.cymezo.banshenphoto.util.ToastUtil

internal object ShowErrorMessage : ((String) -> Unit) {
    override fun invoke(error: String) {
        ToastUtil.showToast(error)
    }

}
