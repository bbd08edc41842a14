/*
 * Shows a list of plain strings as order filter rows, with each string set into the text view of
 * item_order_filter.
 */
package com.cymezo.banshenphoto.adapter

import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.adapter.BaseRecyclerAdapter
import com.cymezo.banshenphoto.base.adapter.BaseViewHolder

class OrderFilterAdapter(activity: BaseActivity, data: List<String>) : BaseRecyclerAdapter<String>(
    activity, R.layout.item_order_filter, data
) {
    override fun onBindItem(holder: BaseViewHolder, position: Int, item: String, itemCount: Int) {
        holder.setText(R.id.text, item)
    }
}
