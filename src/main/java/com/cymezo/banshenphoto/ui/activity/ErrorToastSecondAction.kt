/*
 * Works like ErrorToastAction: invoking it with an error string shows that string as a toast.
 */
package com.cymezo.banshenphoto.ui.activity

import com.cymezo.banshenphoto.util.ToastUtil

object ErrorToastSecondAction : (String) -> Unit {
    override fun invoke(error: String) = showErrorMessage(error)

    private fun showErrorMessage(error: String) {
        ToastUtil.instance.showToast(error)
    }
}
