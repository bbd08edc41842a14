/*
 * Shows background colour swatches, with the selection held as a local index. The selected swatch
 * is enlarged, shows a check icon and gets a bordered background, while the rest are smaller with
 * the icon hidden. Tapping another swatch stores its bean in the activity-scoped
 * ProductionViewModel's currentBackground and its index in backNum, then rebinds everything.
 */
package com.cymezo.banshenphoto.adapter

import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.adapter.BaseRecyclerAdapter
import com.cymezo.banshenphoto.base.adapter.BaseViewHolder
import com.cymezo.banshenphoto.net.bean.SpecColorBean
import com.cymezo.banshenphoto.ui.custom.RoundedRectangle
import com.cymezo.banshenphoto.ui.model.ProductionViewModel
import lib.common.util.screen.DimensionUtil

/**
 * 背景色的图片视图
 */
class SpecColorAdapter(
    private val activity: BaseActivity,
    data: MutableList<SpecColorBean>
) :
    BaseRecyclerAdapter<SpecColorBean>(
        activity,
        R.layout.item_background_color,
        data
    ) {

    /**
     * Never read back from the view model, so the first swatch is drawn selected even if
     * currentBackground already holds another colour.
     */
    private var selectedPosition = 0
    private val viewModel: ProductionViewModel by lazy {
        ViewModelProvider(activity)[ProductionViewModel::class.java]
    }

    override fun convert(
        holder: BaseViewHolder,
        position: Int,
        item: SpecColorBean,
        itemCount: Int
    ) {
        // The same params object is resized in either branch and then reassigned, so each bind
        // sets a definite size on recycled views.
        val ivColorLp = holder.itemView.findViewById<RoundedRectangle>(R.id.iv_color).layoutParams
        if (selectedPosition == position) {
            //checked
            ivColorLp.height = DimensionUtil.dp2px(activity, 41)
            ivColorLp.width = DimensionUtil.dp2px(activity, 41)
            holder.itemView.findViewById<ImageView>(R.id.iv_hook).visibility = View.VISIBLE
            // A colour of 0xFFFFFF gets its own variants: the black check icon when selected and
            // the white unchecked background otherwise. All other colours share the default
            // drawables.
            if (item.enc_color == 0xFFFFFF) {
                holder.itemView.findViewById<ImageView>(R.id.iv_hook)
                    .setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_checked_black))
            } else {
                holder.itemView.findViewById<ImageView>(R.id.iv_hook)
                    .setImageDrawable(ContextCompat.getDrawable(activity, R.mipmap.ic_checked))
            }
            holder.itemView.findViewById<ConstraintLayout>(R.id.cl_parent)
                .setBackgroundResource(R.drawable.shape_blue_2_4dp)
        } else {
            //unchecked
            holder.itemView.findViewById<ImageView>(R.id.iv_hook).visibility = View.GONE
            ivColorLp.height = DimensionUtil.dp2px(activity, 31)
            ivColorLp.width = DimensionUtil.dp2px(activity, 31)
            if (item.enc_color == 0xFFFFFF) {
                holder.itemView.findViewById<ConstraintLayout>(R.id.cl_parent)
                    .setBackgroundResource(R.drawable.item_background_color_white_unchecked)
            } else {
                holder.itemView.findViewById<ConstraintLayout>(R.id.cl_parent)
                    .setBackgroundResource(R.drawable.item_background_color_unchecked)
            }
        }
        // Reassigning the params and calling requestLayout applies the size change to views that
        // are already laid out.
        holder.itemView.findViewById<RoundedRectangle>(R.id.iv_color).layoutParams = ivColorLp
        holder.itemView.findViewById<RoundedRectangle>(R.id.iv_color).requestLayout()
        holder.itemView.findViewById<RoundedRectangle>(R.id.iv_color).setColor(item)
        holder.itemView.setOnClickListener {
            // Taps on the already-selected swatch are ignored, with no view model write and no
            // rebind. For example, tapping item 2 while 0 is selected sets backNum to 2 and
            // redraws both swatches.
            if (selectedPosition != position) {
                selectedPosition = position
                viewModel.currentBackground.value = item
                viewModel.backNum=position
                notifyDataSetChanged()

            }
        }
    }
}
