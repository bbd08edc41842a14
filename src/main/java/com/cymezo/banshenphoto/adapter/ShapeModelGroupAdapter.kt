/*
 * Shows group names as a row of TextView tabs and borders the selected one. A click moves the
 * selection, rebinds all rows, then reports the tapped view, position and bean to the listener.
 */
package com.cymezo.banshenphoto.adapter

import android.widget.TextView
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.adapter.BaseRecyclerAdapter
import com.cymezo.banshenphoto.base.adapter.BaseViewHolder
import com.cymezo.banshenphoto.base.adapter.OnItemClickListener
import com.cymezo.banshenphoto.net.bean.ShapeModelBean

/**
 * 颜值图规格模块选择
 */
class ShapeModelGroupAdapter(
    activity: BaseActivity,
    data: MutableList<ShapeModelBean>,
    private val listener: OnItemClickListener<ShapeModelBean>
) :
    BaseRecyclerAdapter<ShapeModelBean>(activity, R.layout.item_shape_model_group, data) {

    /**
     * Starts at 0, so the first group is drawn selected before any click.
     */
    private var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, position: Int, item: ShapeModelBean, itemCount: Int) {
        // The item layout's root view must be a TextView, or this cast throws.
        val tv = holder.itemView as TextView
        tv.text = item.groupName
        if (selectedPosition == position) {
            tv.setBackgroundResource(R.drawable.border_top_yellow)
        } else {
            tv.setBackgroundResource(R.drawable.transparent)
        }
        tv.setOnClickListener {
            selectedPosition = position
            notifyDataSetChanged()
            listener.onItemClick(it, position, item)
        }
    }
}
