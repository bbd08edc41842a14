/*
 * Binds each hot spec name string into the tvSpecName text of an item_search_hot_spec row.
 */
package com.cymezo.banshenphoto.adapter

import android.widget.TextView
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.adapter.BaseRecyclerAdapter
import com.cymezo.banshenphoto.base.adapter.BaseViewHolder
import lib.common.util.screen.DimensionUtil

/**
 * 搜索页热门规格适配器
 */
class HotSpecAdapter(activity: BaseActivity, data: MutableList<String>) :
    BaseRecyclerAdapter<String>(activity, R.layout.item_search_hot_spec, data) {

    private val itemPadding: Int = DimensionUtil.dp2px(activity, 16)

    override fun convert(holder: BaseViewHolder, position: Int, item: String, itemCount: Int) {
        // Bind only sets the text, so any click handling or spacing for these rows comes from the
        // layout or from outside this adapter.
        holder.itemView.findViewById<TextView>(R.id.tvSpecName).text = item
    }
}
