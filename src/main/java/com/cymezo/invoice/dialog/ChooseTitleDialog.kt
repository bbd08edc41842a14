/*
 * A bottom popup that shows the titles passed in through a titleAdapter. It reports a tapped title
 * to the listener set with setOnChooseTitleListener, then closes. updateTitles swaps both the kept
 * list and the shown rows, so a host can refresh the dialog after the title screen returns.
 */
package com.cymezo.invoice.dialog

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.invoice.R
import com.cymezo.invoice.activity.InvoiceTitleActivity
import com.cymezo.invoice.adapter.titleAdapter
import com.cymezo.invoice.net.model.Title
import com.lxj.xpopup.core.BottomPopupView

/**
 * Lists the titles to choose from; a tap hands the title to the listener and closes. "管理抬头" opens
 * [InvoiceTitleActivity] for result 1026 from the host activity.
 */
class ChooseTitleDialog(context: Context, private var titles: List<Title.DataBean>) : BottomPopupView(context) {

    private var listener: ((Title.DataBean) -> Unit)? = null

    private val adapter = titleAdapter()

    override fun getImplLayoutId() = R.layout.invoice_dialog_choose_title

    override fun onCreate() {
        super.onCreate()
        // Shows the list kept from the constructor or from the last updateTitles once the popup's
        // view is built.
        adapter.setData(titles)
        adapter.setOnItemClickListener { _, _, title ->
            listener?.invoke(title)
            dismiss()
        }
        findViewById<RecyclerView>(R.id.rvTitle).adapter = adapter
        // The result goes to the host activity, not to this popup, which closes right after
        // starting it.
        findViewById<View>(R.id.tvManage).setOnClickListener {
            (context as Activity).startActivityForResult(Intent(context, InvoiceTitleActivity::class.java), 1026)
            dismiss()
        }
    }

    fun setOnChooseTitleListener(listener: (Title.DataBean) -> Unit) {
        this.listener = listener
    }

    fun updateTitles(titles: List<Title.DataBean>) {
        this.titles = titles
        adapter.setData(titles)
    }
}
