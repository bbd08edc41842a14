/*
 * Function object that shows any error string passed to it as a toast through ToastUtil.
 */
package com.cymezo.banshenphoto.ui.activity

import com.cymezo.banshenphoto.util.ToastUtil

object ErrorToastAction : (String) -> Unit {
    override fun invoke(error: String) = showError(error)

    private fun showError(error: String) {
        ToastUtil.instance.showToast(error)
    }
}
