/*
 * Shows each SpecColorBean as a small colour swatch in an item_background_color row, with no
 * selection state. onBindItem hides the hook, sizes the swatch, picks the frame drawable from the
 * colour, and then has RoundedRectangle draw the item.
 */
package com.cymezo.banshenphoto.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.constraintlayout.widget.ConstraintLayout

import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.adapter.BaseRecyclerAdapter
import com.cymezo.banshenphoto.base.adapter.BaseViewHolder
import com.cymezo.banshenphoto.net.bean.SpecColorBean
import com.cymezo.banshenphoto.ui.custom.RoundedRectangle
import lib.common.util.screen.DimensionUtil

class BackgroundColorAdapter( private val context: Context, data: MutableList<SpecColorBean>) :
    BaseRecyclerAdapter<SpecColorBean>(
        context,
        R.layout.item_background_color,
        data
    ) {

    override fun onBindItem(holder: BaseViewHolder, position: Int, item: SpecColorBean, itemCount: Int) {

        val layoutParams =
            holder.itemView.findViewById<RoundedRectangle>(R.id.iv_color).layoutParams

        // The hook is set to GONE on every bind, so this adapter never shows it, even in recycled
        // rows.
        holder.itemView.findViewById<ImageView>(R.id.iv_hook).visibility = View.GONE

        // Both sides are set to dp2px(20), so the swatch is a 20 dp square whatever size the
        // layout file gives it.
        layoutParams.height = DimensionUtil.dp2px(context, 20)
        layoutParams.width = DimensionUtil.dp2px(context, 20)

        // Only an enc_color of exactly 0xFFFFFF gets the white variant of the unchecked frame;
        // every other value gets the plain one.
        if(item.enc_color == 0xFFFFFF){
            holder.itemView.findViewById<ConstraintLayout>(R.id.cl_parent).setBackgroundResource(R.drawable.item_background_color_white_unchecked)
        }else{
            holder.itemView.findViewById<ConstraintLayout>(R.id.cl_parent).setBackgroundResource(R.drawable.item_background_color_unchecked)
        }

        // Reassigning the params and calling requestLayout makes the new size apply to a view that
        // may already have been laid out.
        holder.itemView.findViewById<RoundedRectangle>(R.id.iv_color).layoutParams = layoutParams
        holder.itemView.findViewById<RoundedRectangle>(R.id.iv_color).requestLayout()

        // 绘制颜色
        holder.itemView.findViewById<RoundedRectangle>(R.id.iv_color).setColor(item)

    }

}
