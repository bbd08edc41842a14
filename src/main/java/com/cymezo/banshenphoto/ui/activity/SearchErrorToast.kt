/*
 * Shows one fixed long retry toast for any search failure passed to it.
 */
package com.cymezo.banshenphoto.ui.activity

import com.cymezo.banshenphoto.util.ToastUtil

object SearchErrorToast : (String) -> Unit {
    override fun invoke(error: String) {
        showSearchError(error)
    }

    private fun showSearchError(error: String) {
        ToastUtil.instance.showLongMessage("搜索时出错，请重试")
    }
}
