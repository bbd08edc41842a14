/*
 * A centred popup that lists the urls in urlExtra. A tap only moves the adapter's marked position
 * and reports nothing back to the caller. The close icon dismisses the popup.
 */
package com.cymezo.banshenphoto.ui.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.adapter.AvatarAdapter
import com.cymezo.banshenphoto.net.bean.InfoOrderEle
import com.cymezo.banshenphoto.util.setOnDebouncedClickListener
import com.lxj.xpopup.core.CenterPopupView

/**
 * Shows the avatars (extra photos) that came with a half-body order; a tap marks one.
 */
@SuppressLint("ViewConstructor")
class AvatarDialog(context: Context, private val urlExtra: InfoOrderEle.UrlExtra) : CenterPopupView(context) {

    override fun getImplLayoutId() = R.layout.dialog_avatar

    override fun onCreate() {
        super.onCreate()
        // A null url list shows an empty list rather than failing.
        val adapter = AvatarAdapter(context, urlExtra.urls ?: emptyList())
        adapter.setOnItemClickListener { _, position, _ ->
            adapter.selectedPosition = position
            adapter.notifyDataSetChanged()
        }
        findViewById<RecyclerView>(R.id.rvAvatar).adapter = adapter
        findViewById<View>(R.id.ivClose).setOnDebouncedClickListener { dismiss() }
    }
}
