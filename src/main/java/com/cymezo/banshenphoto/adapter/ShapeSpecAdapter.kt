/*
 * Lists spec choices as cards showing a name and pixel size. The checked card comes from the spec
 * LiveData of a ShapeProductionViewModel obtained through the activity, not from a stored index.
 * Tapping a card that is not current shows the activity's loading indicator, writes the bean into
 * that LiveData and rebinds all cards.
 */
package com.cymezo.banshenphoto.adapter

import android.annotation.SuppressLint
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.adapter.BaseRecyclerAdapter
import com.cymezo.banshenphoto.base.adapter.BaseViewHolder
import com.cymezo.banshenphoto.net.bean.ShapeSpecBean
import com.cymezo.banshenphoto.ui.model.ShapeProductionViewModel
import lib.common.util.screen.DimensionUtil

/**
 * 颜值图规格选择规格
 */
class ShapeSpecAdapter(
    private val activity: BaseActivity,
    data: MutableList<ShapeSpecBean>
) :
    BaseRecyclerAdapter<ShapeSpecBean>(
        activity,
        R.layout.item_shape_spec,
        data
    ) {

    private val horizontalPadding = DimensionUtil.dp2px(activity, 16)
    private val whiteColor by lazy { ContextCompat.getColor(activity, android.R.color.white) }
    private val titleColor by lazy {
        ContextCompat.getColor(
            activity,
            R.color.colorTitleText
        )
    }
    /**
     * Obtained from the activity's ViewModelProvider, so it is the same instance any other code
     * using ShapeProductionViewModel with this activity gets.
     */
    private val viewModel by lazy {
        ViewModelProvider(activity)[ShapeProductionViewModel::class.java]
    }

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, position: Int, item: ShapeSpecBean, itemCount: Int) {
        val tvSpecName = holder.itemView.findViewById<TextView>(R.id.tv_spec_name)
        tvSpecName.text = item.name
        // pxSize must have at least two entries. For example, [295, 413] shows "295x413px".
        holder.itemView.findViewById<TextView>(R.id.tv_spec_px).text =
            "${item.pxSize[0]}x${item.pxSize[1]}px"
        val specId = item.specId
        val currentSpec = viewModel.spec.value
        // Nothing is checked while the spec is still null.
        val checked = currentSpec != null && specId == currentSpec.specId
        if (checked) {
            //checked
            tvSpecName.setTextColor(whiteColor)
            holder.itemView.findViewById<TextView>(R.id.tv_spec_px).setTextColor(whiteColor)
            holder.itemView.findViewById<ConstraintLayout>(R.id.body)
                .setBackgroundResource(R.drawable.shape_yellow_2dp)
        } else {
            //unchecked
            tvSpecName.setTextColor(titleColor)
            holder.itemView.findViewById<TextView>(R.id.tv_spec_px).setTextColor(titleColor)
            holder.itemView.findViewById<ConstraintLayout>(R.id.body)
                .setBackgroundResource(R.drawable.shape_dark_white_4dp)
        }
        // The item view's layout params must be MarginLayoutParams. Every card gets a 16dp left
        // margin, and only the last card gets a right margin too. With three cards, the row has
        // 16dp at both ends and 16dp between cards.
        val lp = holder.itemView.layoutParams as ViewGroup.MarginLayoutParams
        lp.leftMargin = horizontalPadding
        if (position == itemCount - 1) {
            lp.rightMargin = horizontalPadding
        } else {
            // Reset explicitly because a recycled view may have been bound as the last card
            // before.
            lp.rightMargin = 0
        }
        holder.itemView.layoutParams = lp
        holder.itemView.findViewById<ConstraintLayout>(R.id.body).setOnClickListener {
            // Compared against the live value at click time rather than the bind-time snapshot, so
            // tapping the already-selected spec does nothing.
            if (specId != viewModel.spec.value?.specId) {
                activity.showLoading()
                viewModel.spec.value = item
                notifyDataSetChanged()
            }
        }
    }
}
