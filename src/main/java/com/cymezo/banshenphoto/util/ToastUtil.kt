/*
 * Shows toasts with the application context from APP, so callers need no Activity. Each named
 * variant only picks a short or long duration and forwards to showShort or showLong.
 */
package com.cymezo.banshenphoto.util

import android.widget.Toast
import com.cymezo.banshenphoto.APP

object ToastUtil {
    val instance get() = this

    fun showMessage(text: CharSequence) = showShort(text)

    fun showError(text: CharSequence) = showShort(text)

    fun showShortAlert(text: CharSequence) = showShort(text)

    fun showToast(text: CharSequence) {
        showShort(text) //弹短暂Toast
    }

    fun showLongMessage(text: CharSequence) {
        showLong(text)
    }

    fun showLongNotice(text: CharSequence) {
        showLong(text)
    }

    fun showLong(text: CharSequence) {
        Toast.makeText(APP.appContext(), text, Toast.LENGTH_LONG).show()
    }

    fun showLongAlert(text: CharSequence) {
        showLong(text)
    }

    /**
     * Toast.makeText needs a thread with a Looper, so call these from the main thread.
     */
    fun showShort(text: CharSequence) {
        Toast.makeText(APP.appContext(), text, Toast.LENGTH_SHORT).show()
    }

    fun showShortNotice(text: CharSequence) {
        showShort(text)
    }
}
