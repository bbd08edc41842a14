/*
 * A bottom popup built on the order's url_print list. Taps only move the adapter's
 * selectedPosition, and the confirm button is the single place that reports a choice. Confirming
 * with no choice shows a toast and keeps the popup open. With a choice, the popup closes first and
 * then the listener receives the position and the same order object it was given.
 */
package com.cymezo.banshenphoto.ui.dialog

import android.annotation.SuppressLint
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.adapter.ColorAdapter
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.net.bean.InfoOrderEle
import com.cymezo.banshenphoto.util.ToastUtil
import com.cymezo.banshenphoto.util.setOnDebouncedClickListener
import com.lxj.xpopup.core.BottomPopupView

/**
 * Lets the user pick which of the order's print sheets (one per background) to print; the chosen
 * position goes to the listener.
 */
@SuppressLint("ViewConstructor")
class ChoosePrintColorDialog(
    private val activity: BaseActivity,
    private val infoOrderEle: InfoOrderEle,
    private val listener: OnChooseColorListener
) : BottomPopupView(activity) {

    override fun getImplLayoutId() = R.layout.dialog_choose_print_color

    override fun onCreate() {
        super.onCreate()
        val adapter = ColorAdapter(activity, infoOrderEle.url_print ?: emptyList())
        adapter.setOnItemClickListener { _, position, _ ->
            adapter.selectedPosition = position
            adapter.notifyDataSetChanged()
        }
        findViewById<RecyclerView>(R.id.colorList).adapter = adapter
        findViewById<Button>(R.id.colorConfirmButton).setOnDebouncedClickListener {
            // A negative position means nothing is picked: for example, -1 shows the toast, while
            // 0 passes the first sheet.
            if (adapter.selectedPosition < 0) {
                ToastUtil.showShortNotice("请选择冲印底色")
            } else {
                dismiss()
                listener.onChooseColor(adapter.selectedPosition, infoOrderEle)
            }
        }
    }

    interface OnChooseColorListener {
        fun onChooseColor(position: Int, infoOrderEle: InfoOrderEle)
    }

    interface IChooseColorListener : OnChooseColorListener
}
