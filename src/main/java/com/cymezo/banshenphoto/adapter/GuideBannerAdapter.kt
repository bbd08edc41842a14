/*
 * Shows a fixed set of drawable resources as banner pages, one image per row. Each model arrives
 * untyped from the base adapter, is read back as an Int resource id and is loaded into the row's
 * photo view through the activity-bound ImageLoader.
 */
package com.cymezo.banshenphoto.adapter

import android.widget.ImageView
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.ImageLoader
import com.cymezo.banshenphoto.base.adapter.BaseRecyclerAdapter
import com.cymezo.banshenphoto.base.adapter.BaseViewHolder

class GuideBannerAdapter(
    private val activity: BaseActivity,
    icons: List<Int>
) : BaseRecyclerAdapter<Any>(activity, R.layout.item_guide_banner, icons) {

    override fun bindItem(holder: BaseViewHolder, position: Int, model: Any, itemCount: Int) {
        // Items are held as Any, so the value is cast to Number. An item that is not a Number
        // throws ClassCastException here.
        loadBanner(holder, position, (model as Number).toInt(), itemCount)
    }

    fun loadBanner(holder: BaseViewHolder, position: Int, resId: Int, itemCount: Int) {
        // The image goes into the ivPhoto view of item_guide_banner. Loading is tied to the
        // activity.
        ImageLoader.with(activity).load(resId)
            .into(holder.itemView.findViewById<ImageView>(R.id.ivPhoto))
    }
}
