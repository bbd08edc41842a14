/*
 * Binds popular photo specifications into a two-column list. Each row gets an optional icon, a
 * name and a size line, and its divider lines are arranged by column. The column is taken from
 * whether the position is even or odd. The bottom line's margins and the right line's visibility
 * are reset on every bind because holders are reused.
 */
package com.cymezo.banshenphoto.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.ImageLoader
import com.cymezo.banshenphoto.base.adapter.BaseRecyclerAdapter
import com.cymezo.banshenphoto.base.adapter.BaseViewHolder
import com.cymezo.banshenphoto.net.bean.HomeHotSpecBean
import com.cymezo.banshenphoto.util.Logger
import lib.common.util.screen.DimensionUtil

class HomeHotSpecAdapter(private val activity: BaseActivity, data: MutableList<HomeHotSpecBean.Result>) :
    BaseRecyclerAdapter<HomeHotSpecBean.Result>(activity, R.layout.item_home_hot_spec, data) {
    /**
     * 7 dp is converted to px once. It is applied as the bottom line's start margin in the left
     * column or its end margin in the right column.
     */
    private val lineMargin = DimensionUtil.dp2px(activity, 7)

    @SuppressLint("SetTextI18n")
    override fun bindItem(
        holder: BaseViewHolder,
        position: Int,
        model: HomeHotSpecBean.Result,
        itemCount: Int
    ) {
        // The icon is loaded only when photo_params and icon_url are non-null and the URL is
        // non-empty. Otherwise the ImageView is left untouched.
        model.photo_params?.icon_url?.let {
            if (it.isNotEmpty()) {
                // An exception thrown while starting the load is logged and swallowed, so the
                // name, size and divider lines are still bound.
                try {
                    ImageLoader.with(activity).load(it).into(holder.itemView.findViewById<ImageView>(R.id.ivIcon))
                } catch (e: Exception) {
                    Logger.errorWithThrowable("HomeHotSpecAdapter", e)
                }
            }
        }
        // A null photo_params sets null text, which a TextView shows as empty.
        holder.itemView.findViewById<TextView>(R.id.tvSpecName).text = model.photo_params?.spec_name
        // With px_size [295, 413] and mm_size [25, 35] the text reads "295x413px | 25x35mm". A
        // null part prints as "null", and a list with fewer than two entries throws
        // IndexOutOfBoundsException.
        holder.itemView.findViewById<TextView>(R.id.tvSpec).text =
            "${model.photo_params?.px_size?.get(0)}x${model.photo_params?.px_size?.get(1)}px | ${model.photo_params?.mm_size?.get(0)}x${model.photo_params?.mm_size?.get(1)}mm"

        val params = holder.itemView.findViewById<View>(R.id.bottomLine)
            .layoutParams as ViewGroup.MarginLayoutParams
        // Items alternate between the left and the right column
        // Both margins and the right line are set each time, because holders are reused.
        if (position % 2 == 0) {
            params.marginStart = lineMargin
            params.marginEnd = 0
            holder.itemView.findViewById<View>(R.id.rightLine).visibility = View.VISIBLE
        } else {
            params.marginStart = 0
            params.marginEnd = lineMargin
            holder.itemView.findViewById<View>(R.id.rightLine).visibility = View.GONE
        }
        // Reassigning the params triggers a relayout with the new margins.
        holder.itemView.findViewById<View>(R.id.bottomLine).layoutParams = params
    }
}
