/*
 * Shows an attached popup listing three order-status filter labels; tapping one passes its view,
 * position and label to the caller's listener and then closes the popup. The popup base calls the
 * two overrides to get the layout and the background.
 */
package com.cymezo.banshenphoto.ui.dialog

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import androidx.recyclerview.widget.DividerItemDecoration
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.adapter.OrderFilterAdapter
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.adapter.OnItemClickListener
import com.cymezo.banshenphoto.util.setOnItemClickListener
import com.lxj.xpopup.core.AttachPopupView
import com.lxj.xpopup.widget.VerticalRecyclerView

/**
 * The lint check is suppressed because the view has no standard view constructor, so it can only
 * be built in code with an activity and a listener.
 */
@SuppressLint("ViewConstructor")
class OrderFilterDialog(private val activity: BaseActivity, private val listener: OnItemClickListener<String>) : AttachPopupView(activity) {

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_order_filter
    }

    override fun onCreate() {
        super.onCreate()
        // Positions handed to the listener follow this list order, so 0 is the first label and 2
        // is the last.
        val adapter = OrderFilterAdapter(activity, listOf("全部", "已付款", "未付款"))
        findViewById<VerticalRecyclerView>(R.id.recyclerView).adapter = adapter
        findViewById<VerticalRecyclerView>(R.id.recyclerView).addItemDecoration(DividerItemDecoration(context, DividerItemDecoration.VERTICAL))
        // The listener runs before dismiss(), so the caller gets the selection while the popup is
        // still showing.
        adapter.setOnItemClickListener { view, position, data: String ->
            listener.onItemClick(view, position, data)
            dismiss()
        }
    }

    override fun getBackground(): Drawable {
        // Passing the activity theme lets theme attributes in the drawable resolve.
        return resources.getDrawable(R.mipmap.filter_dialog_background, activity.theme)
    }
}
