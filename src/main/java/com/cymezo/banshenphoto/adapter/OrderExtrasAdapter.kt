/*
 * Lists an order's additional compositions, one item_order_extras row each, with the item's exp as
 * the name and its price below.
 */
package com.cymezo.banshenphoto.adapter

import android.annotation.SuppressLint
import android.widget.TextView

import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.adapter.BaseRecyclerAdapter
import com.cymezo.banshenphoto.base.adapter.BaseViewHolder
import com.cymezo.banshenphoto.net.bean.InfoOrderEle

class OrderExtrasAdapter(activity: BaseActivity, data: List<InfoOrderEle.AdditionalComposition>) : BaseRecyclerAdapter<InfoOrderEle.AdditionalComposition>(
    activity, R.layout.item_order_extras, data
) {
    @SuppressLint("SetTextI18n")
    override fun onBindItem(holder: BaseViewHolder, position: Int, item: InfoOrderEle.AdditionalComposition, itemCount: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvName).text = item.exp
        // price is divided by 100 and the Double is appended unformatted, so 1250 shows "￥12.5"
        // and 1200 shows "￥12.0".
        holder.itemView.findViewById<TextView>(R.id.tvPrice).text = "￥" + item.price.toDouble() / 100.0

    }
}
