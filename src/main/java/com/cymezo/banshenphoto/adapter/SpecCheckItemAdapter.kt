/*
 * Shows the spec review rule strings one per row in the tv_check_item text.
 */
package com.cymezo.banshenphoto.adapter

import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.BaseActivity
import com.cymezo.banshenphoto.base.adapter.BaseRecyclerAdapter
import com.cymezo.banshenphoto.base.adapter.BaseViewHolder

/*
 * 规格审核细则的文字列表
 */
class SpecCheckItemAdapter(activity: BaseActivity, data: MutableList<String>) :
    BaseRecyclerAdapter<String>(activity, R.layout.item_spec_check_item, data) {
    override fun convert(holder: BaseViewHolder, position: Int, item: String, itemCount: Int) {
        // Bind sets only the text, so rows have no click handling here.
        holder.let {
            it.setText(R.id.tv_check_item, item)
        }
    }
}
