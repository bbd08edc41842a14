package com.cymezo.banshenphoto.ui.adapter

import android.view.View
import android.widget.ImageView
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.ImageLoader
import com.cymezo.banshenphoto.base.adapter.BaseRecyclerAdapter
import com.cymezo.banshenphoto.base.adapter.BaseViewHolder

/**
 * An order's photos, one page each: the photo, its print sheet when there is one at the same
 * position, and the free-avatar badge while [setShowAvatar] is on.
 */
class ShapePhotoAdapter(
    private val activity: BaseActivity,
    photoUrls: MutableList<String>,
    private val printUrls: MutableList<String>
) : BaseRecyclerAdapter<String>(activity, R.layout.item_order_preview_photo, photoUrls) {

    private var showAvatar = true

    fun setShowAvatar(show: Boolean) {
        showAvatar = show
        notifyDataSetChanged()
    }

    override fun convert(holder: BaseViewHolder, position: Int, item: String, count: Int) {
        ImageLoader.with(activity).load(item).into(holder.findView<ImageView>(R.id.ivPhoto))
        val print = holder.findView<ImageView>(R.id.ivPhotoPrint)
        if (position < printUrls.size) {
            print.visibility = View.VISIBLE
            ImageLoader.with(activity).load(printUrls[position]).into(print)
        } else {
            print.visibility = View.GONE
        }
        holder.findView<View>(R.id.tvFreeAvatar).visibility = if (showAvatar) View.VISIBLE else View.GONE
    }
}
