/*
 * Lists clothing group names as tabs, tracking the highlighted one by position inside this adapter
 * and reporting taps to the listener.
 */
package com.cymezo.banshenphoto.adapter

import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.adapter.BaseRecyclerAdapter
import com.cymezo.banshenphoto.base.adapter.BaseViewHolder
import com.cymezo.banshenphoto.base.adapter.OnItemClickListener
import com.cymezo.banshenphoto.net.bean.ClothesBean
import com.cymezo.banshenphoto.util.setOnDebouncedClickListener

class ClothGroupAdapter(
    private val activity: BaseActivity,
    data: List<ClothesBean.ClothesData>,
    private val listener: OnItemClickListener<ClothesBean.ClothesData>
) : BaseRecyclerAdapter<ClothesBean.ClothesData>(activity, R.layout.item_cloth_group, data) {

    /**
     * Starts at 0, so the first group is highlighted before any tap; callers may also set it
     * directly.
     */
    var selectedPosition = 0

    override fun convert(holder: BaseViewHolder, position: Int, item: ClothesBean.ClothesData, itemCount: Int) {
        when (selectedPosition == position) {
            true -> holder.itemView.findViewById<TextView>(R.id.tvName).setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))
            else -> holder.itemView.findViewById<TextView>(R.id.tvName).setTextColor(ContextCompat.getColor(activity, R.color.colorLightGray))
        }

        holder.itemView.findViewById<TextView>(R.id.tvName).text = item.group_name
        holder.itemView.setOnDebouncedClickListener {
            // The new position is stored and the whole list rebound before the listener runs, so
            // the previously highlighted row loses its colour and the listener already sees the
            // updated selectedPosition.
            selectedPosition = position
            notifyDataSetChanged()
            listener.onItemClick(it, position, item)
        }
    }
}
