/*
 * Draws a page indicator as a row of views, one per page, where the selected index becomes a wide
 * bar and every other index a small dot. The only shared state is selectedPosition, which
 * onBindViewHolder reads on every bind. setSelectedPosition stores the new index but does not
 * refresh anything. The caller must notify the adapter afterwards, for example with
 * notifyDataSetChanged, before the bar moves. The item count is fixed when the adapter is built.
 */
package com.cymezo.banshenphoto.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import lib.common.util.screen.DimensionUtil

class GuidePointAdapter(
    private val activity: BaseActivity,
    private val itemCount: Int
) : RecyclerView.Adapter<GuidePointAdapter.PointViewHolder>() {
    /**
     * Starts at 0, so the first point shows as the bar until another index is set. An index
     * outside 0 until itemCount leaves every point drawn as a dot.
     */
    private var selectedPosition: Int = 0
    /**
     * Sizes are worked out once from the activity: the selected bar uses 15 by 4 and the other
     * dots use 6 by 6, each converted from dp to px.
     */
    private val selectedWidth = DimensionUtil.dp2px(activity, 15)
    private val selectedHeight = DimensionUtil.dp2px(activity, 4)
    private val normalSize = DimensionUtil.dp2px(activity, 6)

    inner class PointViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val view: View = itemView.findViewById(R.id.view)
    }

    /**
     * Comes from the constructor and never changes. A pager with a different page count needs a
     * new adapter.
     */
    override fun getItemCount(): Int = itemCount

    fun getSelectedPosition(): Int = selectedPosition

    override fun onBindViewHolder(holder: PointViewHolder, position: Int) {
        // Assumes the inflated view sits in a parent that gives it MarginLayoutParams. Any other
        // params type throws ClassCastException.
        val layoutParams = holder.view.layoutParams as ViewGroup.MarginLayoutParams
        // The selected point is drawn as a wide bar, the others as small dots
        if (selectedPosition == position) {
            layoutParams.width = selectedWidth
            layoutParams.height = selectedHeight
            // Size and background are both set in each branch because holders are recycled.
            // Otherwise a former bar could keep its width while showing the dot background.
            holder.view.setBackgroundResource(R.drawable.shape_black_2dp)
        } else {
            layoutParams.width = normalSize
            layoutParams.height = normalSize
            holder.view.setBackgroundResource(R.drawable.shape_gray_100dp)
        }
        // Assigning the params back makes the view request a new layout, so the changed width and
        // height take effect.
        holder.view.layoutParams = layoutParams
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PointViewHolder {
        return PointViewHolder(
            LayoutInflater.from(activity).inflate(
                R.layout.item_guide_point, parent, false
            )
        )
    }

    /**
     * Only stores the index. No notify call is made here.
     */
    fun setSelectedPosition(selectedPosition: Int) {
        this.selectedPosition = selectedPosition
    }
}
