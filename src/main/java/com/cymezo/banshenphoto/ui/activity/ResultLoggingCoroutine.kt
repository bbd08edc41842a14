/*
 * Downloads the URL through the activity and shows one long toast on success, another on failure.
 */
package com.cymezo.banshenphoto.ui.activity

import com.cymezo.banshenphoto.util.ToastUtil

private suspend fun WebViewActivity.ResultLoggingCoroutine(url: String) {
    val file = download(url)
    if (file != null) ToastUtil.showLongAlert("")
    else ToastUtil.showLongMessage("")
}
