/*
 * Shows colour swatches loaded from image strings and draws a yellow border around the row at
 * selectedPosition.
 */
package com.cymezo.banshenphoto.adapter

import android.content.Context
import android.widget.ImageView
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.adapter.BaseRecyclerAdapter
import com.cymezo.banshenphoto.base.adapter.BaseViewHolder

class ColorAdapter(context: Context, data: List<String>) :
    BaseRecyclerAdapter<String>(context, R.layout.item_print_color, data) {
    /**
     * 被选中的位置值
     */
    var selectedPosition = -1

    override fun convert(holder: BaseViewHolder, position: Int, item: String, itemCount: Int) {
        holder.loadImage(R.id.iv_model, item)
        if (selectedPosition == position) {
            holder.itemView.findViewById<ImageView>(R.id.iv_model).setBackgroundResource(R.drawable.border_yellow)
        } else {
            holder.itemView.findViewById<ImageView>(R.id.iv_model).setBackgroundResource(R.drawable.transparent)
        }
    }
}
