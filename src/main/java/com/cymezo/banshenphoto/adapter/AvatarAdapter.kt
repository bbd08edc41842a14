/*
 * Shows image URLs as avatar tiles, loading each into iv_model and giving only the tile at
 * selectedPosition the yellow border background.
 */
package com.cymezo.banshenphoto.adapter

import android.content.Context
import android.widget.ImageView
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.adapter.BaseRecyclerAdapter
import com.cymezo.banshenphoto.base.adapter.BaseViewHolder

class AvatarAdapter(context: Context, data: List<String>) :
        BaseRecyclerAdapter<String>(context, R.layout.item_avatar, data) {
    /**
     * The default -1 matches no position, so no tile is bordered until a caller sets this and
     * rebinds.
     */
    var selectedPosition = -1
    override fun convert(holder: BaseViewHolder, position: Int, item: String, itemCount: Int) {
        holder.loadImage(R.id.iv_model, item)
        val imageView = holder.itemView.findViewById<ImageView>(R.id.iv_model)
        if (selectedPosition == position) {
            imageView.setBackgroundResource(R.drawable.border_yellow)
        } else {
            imageView.setBackgroundResource(R.drawable.transparent)
        }
    }
}
