/*
 * Shows background choices as a row of equal 20dp icons with no selected state. Each bind sizes
 * the icon, hides the selection marker and sets the item's outer margins. It then starts a Glide
 * bitmap load whose target replaces the image with a RoundedDrawable once the bitmap is ready.
 * This class overrides onBindItem without calling super, so the base adapter's bindItem is never
 * reached here.
 */
package com.cymezo.banshenphoto.adapter

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import com.bumptech.glide.request.target.BitmapImageViewTarget
import com.bumptech.glide.request.transition.Transition
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.ImageLoader
import com.cymezo.banshenphoto.base.adapter.BaseRecyclerAdapter
import com.cymezo.banshenphoto.base.adapter.BaseViewHolder
import com.cymezo.banshenphoto.net.bean.ShapeBackgroundBean
import com.cymezo.banshenphoto.ui.custom.RoundedDrawable
import com.cymezo.banshenphoto.util.Logger
import lib.common.util.screen.DimensionUtil

class OrderShapeBackgroundAdapter(
    private val activity: BaseActivity,
    data: MutableList<ShapeBackgroundBean>
) :
    BaseRecyclerAdapter<ShapeBackgroundBean>(
        activity,
        R.layout.item_shape_background,
        data
    ) {

    /**
     * Both sizes are converted once per adapter, not on every bind.
     */
    private val iconSize = DimensionUtil.dp2px(activity, 20)
    /**
     * 16dp, used as the left margin of every item and as the right margin of the last one.
     */
    private val itemMargin = DimensionUtil.dp2px(activity, 16)

    override fun onBindItem(
        holder: BaseViewHolder,
        position: Int,
        item: ShapeBackgroundBean,
        itemCount: Int
    ) {

        // This cast requires the image's parent to supply margin-capable layout params, or binding
        // throws ClassCastException.
        val layoutParams = holder.itemView.findViewById<ImageView>(R.id.iv_shape_color).layoutParams as ViewGroup.MarginLayoutParams
        layoutParams.height = iconSize
        layoutParams.width = iconSize

        // The selection marker is hidden on every bind, so no item in this list ever shows as
        // selected.
        holder.itemView.findViewById<ImageView>(R.id.iv_shape_select).visibility = View.GONE

        // Assigned back so the image view lays out again at the fixed size.
        holder.itemView.findViewById<ImageView>(R.id.iv_shape_color).layoutParams = layoutParams

        // Item views are inflated with the RecyclerView as their parent, so their params are
        // RecyclerView.LayoutParams, which carry margins.
        val itemLayoutParams = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams

        // Every item gets a 16dp left margin. Together with the extra right margin on the last
        // item, the row has 16dp at both ends.
        itemLayoutParams.leftMargin = itemMargin

        // 最后一项加右边距
        if (position == itemCount - 1) {
            // With 3 items only position 2 gets this margin; with a single item, position 0 gets
            // both margins.
            itemLayoutParams.rightMargin = itemMargin
        } else {
            // Cleared on every other item because a reused holder may still carry the last item's
            // right margin.
            itemLayoutParams.rightMargin = 0
        }

        holder.itemView.layoutParams = itemLayoutParams

        // The target captures holder and position at bind time, and the image is set only when
        // loading finishes, not during this call. It is bound to the row's image view, so a new
        // load into a reused row cancels the one before.
        ImageLoader.with(activity).asBitmap().load(item.url).into(object : BitmapImageViewTarget(holder.itemView.findViewById(R.id.iv_shape_color)) {

            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                Logger.debugWithTag("ShapeBackgroundAdapter", "第${position}个item加载图片了")
                // The loaded bitmap is wrapped in RoundedDrawable with a 2dp value and 15 before
                // display.
                holder.itemView.findViewById<ImageView>(R.id.iv_shape_color).setImageDrawable(
                    RoundedDrawable(resource, DimensionUtil.dp2px(activity, 2), 15)
                )

            }
        })

    }
}
