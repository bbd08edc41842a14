/*
 * Shows one contour image per row by loading each GroundValue's contourUrl into the row's root
 * view, which is treated as the ImageView itself.
 */
package com.cymezo.banshenphoto.adapter

import android.widget.ImageView
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.ImageLoader
import com.cymezo.banshenphoto.base.adapter.BaseRecyclerAdapter
import com.cymezo.banshenphoto.base.adapter.BaseViewHolder
import com.cymezo.banshenphoto.net.bean.ShapeModelBean
import com.cymezo.banshenphoto.util.Logger

class ContourAdapter(
    private val activity: BaseActivity,
    data: MutableList<ShapeModelBean.GroundValue>
) :
    BaseRecyclerAdapter<ShapeModelBean.GroundValue>(activity, R.layout.item_shape_contour, data) {
    override fun convert(holder: BaseViewHolder, position: Int, item: ShapeModelBean.GroundValue, itemCount: Int) {
        try {
            // The item_shape_contour root must be an ImageView, because the cast fails otherwise.
            // That failure, or any load error, is only logged under the tag "ShapeContourAdapter",
            // and the row keeps whatever it showed before.
            ImageLoader.with(activity).load(item.contourUrl).into(holder.itemView as ImageView)
        } catch (e: Exception) {
            Logger.errorWithThrowable("ShapeContourAdapter", e)
        }

    }
}
