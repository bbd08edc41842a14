package com.cymezo.banshenphoto.adapter

import android.graphics.Bitmap
import android.widget.ImageView
import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.adapter.BaseViewHolder
import com.cymezo.banshenphoto.ui.custom.RoundedDrawable
import com.cymezo.banshenphoto.util.Logger
import lib.common.util.screen.DimensionUtil

class ShapeBitmapTarget(
    private val position: Int,
    private val holder: BaseViewHolder,
    private val adapter: ShapeBackgroundAdapter
) : BitmapImageViewTarget(holder.itemView.findViewById(R.id.iv_shape_color)) {

    /**
     * Puts the bitmap into a RoundedDrawable on the holder's color view when the load finishes.
     * position is used only in the log line. Bound to that view, so a new load into a reused row
     * cancels the one before.
     */
    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
        Logger.debugWithTag("ShapeBackgroundAdapter", "第${position}个item加载图片了")
        holder.itemView.findViewById<ImageView>(R.id.iv_shape_color).apply {
            setImageDrawable(
                RoundedDrawable(
                    resource,
                    DimensionUtil.dp2px(adapter.activity, 2),
                    15
                )
            )
        }
    }
}
