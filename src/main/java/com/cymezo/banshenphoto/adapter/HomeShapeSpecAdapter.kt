/*
 * Binds each shape spec into a two-column grid cell, showing the name with a fixed suffix followed
 * by the pixel and millimetre sizes. The row count decides whether the bottom divider shows. The
 * column parity decides which side of the bottom divider is inset and whether the right divider
 * shows.
 */
package com.cymezo.banshenphoto.adapter

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.adapter.BaseRecyclerAdapter
import com.cymezo.banshenphoto.base.adapter.BaseViewHolder
import com.cymezo.banshenphoto.net.bean.ShapeSpecBean
import lib.common.util.screen.DimensionUtil

/**
 * Two-column list of shape specs, where each item draws its own divider lines.
 */
class HomeShapeSpecAdapter(
    activity: BaseActivity,
    shapeList: MutableList<ShapeSpecBean>
) : BaseRecyclerAdapter<ShapeSpecBean>(activity, R.layout.item_home_shape_spec, shapeList) {
    /**
     * 7dp, converted to pixels once and used as the inset on the outer side of the bottom line.
     */
    private val lineMargin = DimensionUtil.dp2px(activity, 7)

    @SuppressLint("SetTextI18n")
    override fun bindItem(
        holder: BaseViewHolder,
        position: Int,
        model: ShapeSpecBean,
        itemCount: Int
    ) {
        holder.itemView.findViewById<TextView>(R.id.tvSpecName).text = "${model.name}形象照"
        // pxSize and mmSize must each hold at least two values; pxSize [600, 800] with mmSize [50,
        // 70] gives "600x800px | 50x70mm".
        holder.itemView.findViewById<TextView>(R.id.tvSpecPx).text =
            "${model.pxSize[0]}x${model.pxSize[1]}px | ${model.mmSize[0]}x${model.mmSize[1]}mm"

        // (itemCount + 1) / 2 is the number of rows. With 6 items there are 3 rows, and positions
        // 4 and 5 fall in row 3 and hide their bottom line. With 5 there are also 3 rows, and only
        // position 4 hides it.
        val rowCount = (itemCount + 1) / 2
        // Rows are counted from 1, so positions 0 and 1 are row 1 and position 4 is row 3.
        val row = position / 2 + 1
        // Visibility is set in both cases because holders are reused.
        if (row >= rowCount) holder.itemView.findViewById<View>(R.id.bottomLine).visibility = View.GONE
        else holder.itemView.findViewById<View>(R.id.bottomLine).visibility = View.VISIBLE

        // The cast needs the bottom line's parent to supply margin layout params.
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
        // Setting the params back makes the view lay out again with the new margins.
        holder.itemView.findViewById<View>(R.id.bottomLine).layoutParams = params
    }
}
