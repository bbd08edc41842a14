/*
 * Shows one swatch per SpecColorBean by choosing the row background from enc_color and passing the
 * whole bean to the RoundedRectangle view for drawing.
 */
package com.cymezo.banshenphoto.adapter

import android.content.Context
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.adapter.BaseRecyclerAdapter
import com.cymezo.banshenphoto.base.adapter.BaseViewHolder
import com.cymezo.banshenphoto.net.bean.SpecColorBean
import com.cymezo.banshenphoto.ui.custom.RoundedRectangle

class SaveColorAdapter(context: Context, data: MutableList<SpecColorBean>) :
    BaseRecyclerAdapter<SpecColorBean>(context, R.layout.item_save_color, data) {
    override fun convert(holder: BaseViewHolder, position: Int, item: SpecColorBean, itemCount: Int) {
        // Both branches set a background, so a reused row never keeps the previous color's frame.
        // Only an exact enc_color of 0xffffff gets the white-specific drawable.
        if (item.enc_color == 0xffffff) {
            holder.itemView.setBackgroundResource(R.drawable.item_background_color_white_unchecked)
        } else {
            holder.itemView.setBackgroundResource(R.drawable.item_background_color_unchecked)
        }
        val imageColor = holder.itemView.findViewById<RoundedRectangle>(R.id.iv_color)
        // The whole bean is handed over, so the swatch view decides how to read its color fields.
        imageColor.setColor(item)
    }
}
