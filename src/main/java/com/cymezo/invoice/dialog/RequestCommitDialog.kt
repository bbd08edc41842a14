/*
 * A centered popup whose confirm button first closes it and then runs the listener set with
 * setListener; with no listener set, the button only closes it.
 */
package com.cymezo.invoice.dialog

import android.content.Context
import android.view.View
import com.cymezo.invoice.R
import com.lxj.xpopup.core.CenterPopupView

/** Tells the user the invoice request went in; its button closes it and runs the listener. */
class RequestCommitDialog(context: Context) : CenterPopupView(context) {

    private var listener: (() -> Unit)? = null

    override fun getImplLayoutId() = R.layout.invoice_dialog_request_commit

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.tvConfirm).setOnClickListener {
            dismiss()
            listener?.invoke()
        }
    }

    fun setListener(listener: () -> Unit) {
        this.listener = listener
    }
}
