/*
 * Lists background images as a horizontal strip of swatches whose selected state lives in the
 * activity-scoped ShapeProductionViewModel. Each bind sizes the swatch by comparing names with the
 * view model's current background, sets the margins by position, and starts a bitmap load into a
 * ShapeBitmapTarget. A tap writes the item into the view model and rebinds every row, so the
 * highlight moves.
 */
package com.cymezo.banshenphoto.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.ViewModelProvider
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.ImageLoader
import com.cymezo.banshenphoto.base.adapter.BaseRecyclerAdapter
import com.cymezo.banshenphoto.base.adapter.BaseViewHolder
import com.cymezo.banshenphoto.net.bean.ShapeBackgroundBean
import com.cymezo.banshenphoto.ui.model.ShapeProductionViewModel
import lib.common.util.screen.DimensionUtil

class ShapeBackgroundAdapter(
    internal val activity: BaseActivity, data: MutableList<ShapeBackgroundBean>
) :
    BaseRecyclerAdapter<ShapeBackgroundBean>(activity, R.layout.item_shape_background, data) {

    private val selectedSize = DimensionUtil.dp2px(activity, 41)
    private val normalSize = DimensionUtil.dp2px(activity, 31)
    private val margin = DimensionUtil.dp2px(activity, 16)
    /**
     * Scoped to the activity, so it shares the same background value with anything else that gets
     * this view model from that activity.
     */
    private val viewModel: ShapeProductionViewModel by lazy {
        ViewModelProvider(activity)[ShapeProductionViewModel::class.java]
    }

    override fun convert(holder: BaseViewHolder, position: Int, item: ShapeBackgroundBean, itemCount: Int) {
        val lp: ViewGroup.MarginLayoutParams =
            holder.itemView.findViewById<ImageView>(R.id.iv_shape_color).layoutParams as ViewGroup.MarginLayoutParams
        // Selection matches by name. A null background selects no row, and items with equal names
        // would all show as selected.
        if (viewModel.background.value?.name == item.name) {
            // Selected swatches are 41dp with a transparent frame and the select marker shown,
            // while all others are 31dp with the checked frame and no marker.
            lp.height = selectedSize
            lp.width = selectedSize
            holder.itemView.findViewById<ImageView>(R.id.iv_shape_color)
                .setBackgroundResource(R.drawable.transparent)
            holder.itemView.findViewById<View>(R.id.iv_shape_select).visibility = View.VISIBLE
        } else {
            lp.height = normalSize
            lp.width = normalSize
            holder.itemView.findViewById<ImageView>(R.id.iv_shape_color)
                .setBackgroundResource(R.drawable.item_background_color_checked)
            holder.itemView.findViewById<View>(R.id.iv_shape_select).visibility = View.GONE
        }
        // The changed params are assigned back so the view relays out with the new size.
        holder.itemView.findViewById<ImageView>(R.id.iv_shape_color).layoutParams = lp
        (holder.itemView.layoutParams as ViewGroup.MarginLayoutParams).apply {
            leftMargin = margin
            // Every row has a 16dp left margin, and only the last row also gets a 16dp right
            // margin. With 3 items, positions 0 and 1 get a right margin of 0 and position 2 gets
            // 16dp.
            if (position == itemCount - 1) {
                rightMargin = margin
            } else {
                rightMargin = 0
            }
            holder.itemView.layoutParams = this
        }

        // 展示底色
        ImageLoader.with(activity).asBitmap().load(item.url)
            .into(ShapeBitmapTarget(position, holder, this))

        // notifyDataSetChanged rebinds every row, which resizes both the old and the new
        // selection.
        holder.itemView.findViewById<View>(R.id.body).setOnClickListener{
            viewModel.background.value = item
            notifyDataSetChanged()
        }
    }
}
