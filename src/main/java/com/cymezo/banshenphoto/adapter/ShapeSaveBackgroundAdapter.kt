/*
 * Shows background choices as a row in which the item at selectedPosition is drawn at 30dp and
 * every other item at 22dp. This class overrides convert, the first bind hook, without calling
 * super, so onBindItem and bindItem are skipped. Each bind sizes the icon, sets the outer margins
 * and starts a Glide bitmap load into a ShapeBackgroundTarget, which shows the bitmap rounded.
 */
package com.cymezo.banshenphoto.adapter

import android.graphics.Bitmap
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
import lib.common.util.screen.DimensionUtil

/**
 * 颜值图规格背景色
 */
class ShapeSaveBackgroundAdapter(private val activity: BaseActivity, data: MutableList<ShapeBackgroundBean>) :
    BaseRecyclerAdapter<ShapeBackgroundBean>(activity, R.layout.item_shape_background, data) {
    /**
     * Position drawn at checkedSize. There is no click handling here, so the owner changes this
     * and refreshes.
     */
    var selectedPosition = 0
    /**
     * Sizes are computed once per adapter rather than on every bind.
     */
    private val checkedSize = DimensionUtil.dp2px(activity, 30)
    private val uncheckedSize = DimensionUtil.dp2px(activity, 22)
    /**
     * 14dp, the left margin of every item and the right margin of the last one.
     */
    private val itemMargin = DimensionUtil.dp2px(activity, 14)
    override fun convert(
        holder: BaseViewHolder,
        position: Int,
        item: ShapeBackgroundBean,
        itemCount: Int
    ) {
        val ivColorLp = holder.itemView.findViewById<ImageView>(R.id.iv_shape_color).layoutParams as ViewGroup.MarginLayoutParams
        // With selectedPosition 0, position 0 gets 30dp and positions 1 and 2 get 22dp; a value
        // that matches no position leaves every icon at 22dp.
        if (selectedPosition == position) {
            //checked
            ivColorLp.height = checkedSize
            ivColorLp.width = checkedSize
        } else {
            //unchecked
            ivColorLp.height = uncheckedSize
            ivColorLp.width = uncheckedSize
        }
        // Assigned back so the new size takes effect on the next layout.
        holder.itemView.findViewById<ImageView>(R.id.iv_shape_color).layoutParams = ivColorLp
        // The item view's params come from the RecyclerView it was inflated into, so they carry
        // margins.
        val lp = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        lp.leftMargin = itemMargin
        // Every item gets a left margin, but only the last also gets a right one, so the row ends
        // with the same gap it starts with.
        if (position == itemCount - 1) {
            lp.rightMargin = itemMargin
        } else {
            // Cleared because a reused holder may still carry the last item's right margin.
            lp.rightMargin = 0
        }
        holder.itemView.layoutParams = lp
        // Loaded as a bitmap so the target can wrap it in a RoundedDrawable instead of showing it
        // as-is.
        ImageLoader.with(activity).asBitmap().load(item.url).into(ShapeBackgroundTarget(holder))
    }

    /**
     * Inner so onResourceReady can reach activity for dp2px. Bound to the row's image view, so a
     * new load into a reused row cancels the one before.
     */
    inner class ShapeBackgroundTarget(private val holder: BaseViewHolder) :
        BitmapImageViewTarget(holder.itemView.findViewById(R.id.iv_shape_color)) {

        override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
            // Reaches the image view through the holder, which is the same view given to the
            // constructor, and passes a 2dp value and 15 to RoundedDrawable.
            holder.itemView.findViewById<ImageView>(R.id.iv_shape_color).setImageDrawable(
                RoundedDrawable(
                    resource,
                    DimensionUtil.dp2px(activity, 2),
                    15
                )
            )
        }
    }
}
