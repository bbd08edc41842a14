/*
 * Binds a list of beautify options into item_beautify rows, styling each row from the selected
 * flag stored on its own bean and passing clicks to the listener given by the caller. The adapter
 * never changes isSelected itself, so the listener must update the beans and refresh the list for
 * a new selection to show.
 */
package com.cymezo.banshenphoto.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.adapter.BaseRecyclerAdapter
import com.cymezo.banshenphoto.base.adapter.BaseViewHolder
import com.cymezo.banshenphoto.base.adapter.OnItemClickListener
import com.cymezo.banshenphoto.ui.model.BeautifyModel
import com.cymezo.banshenphoto.util.setOnDebouncedClickListener

class BeautifyAdapter(
    private val activity: BaseActivity,
    data: List<BeautifyModel.BeautifyBean>,
    private val listener: OnItemClickListener<BeautifyModel.BeautifyBean>)
    :
    BaseRecyclerAdapter<BeautifyModel.BeautifyBean>(activity, R.layout.item_beautify, data) {

    override fun convert(holder: BaseViewHolder, position: Int, item: BeautifyModel.BeautifyBean, itemCount: Int) {
        // Both branches set the icon, background and text colour, so a recycled row never keeps
        // styling left by the row bound to it before.
        when (item.isSelected) {
            true -> {
                holder.itemView.findViewById<ImageView>(R.id.ivBeautify).setImageResource(item.selectedIcon)
                holder.itemView.findViewById<View>(R.id.ivBeautifyBackground).setBackgroundResource(R.drawable.shape_yellow_2dp)
                holder.itemView.findViewById<TextView>(R.id.tvBeautifyName).setTextColor(ContextCompat.getColor(activity, R.color.colorPrimary))
            }
            else -> {
                holder.itemView.findViewById<ImageView>(R.id.ivBeautify).setImageResource(item.icon)
                // Only the first row gets the dark gray background when not selected; every other
                // unselected row gets the dark white one.
                when (position) {
                    0 -> holder.itemView.findViewById<View>(R.id.ivBeautifyBackground).setBackgroundResource(R.drawable.shape_dark_gray_2dp)
                    else -> holder.itemView.findViewById<View>(R.id.ivBeautifyBackground).setBackgroundResource(R.drawable.shape_dark_white_2dp)
                }
                holder.itemView.findViewById<TextView>(R.id.tvBeautifyName).setTextColor(ContextCompat.getColor(activity, R.color.colorTitleText))
            }
        }
        holder.itemView.findViewById<TextView>(R.id.tvBeautifyName).text = item.name
        // The position captured here is the one from this bind, and it is what the listener
        // receives together with the view and item.
        holder.itemView.setOnDebouncedClickListener {
            listener.onItemClick(it, position, item)
        }
    }
}
