package com.cymezo.banshenphoto.ui.activity

import com.cymezo.banshenphoto.util.ToastUtil

private object ShowErrorMessage : (String) -> Unit {

    override operator fun invoke(error: String) = showError(error)

    private fun showError(error: String) {
        ToastUtil.showToast(error)
    }

}
