/*
 * Lists photo specifications with their name, pixel size and millimetre size, and hands the
 * spec_id of the row whose make button is tapped to an OnSpecSelectListener.
 */
package com.cymezo.banshenphoto.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.widget.Button
import android.widget.TextView
import com.cymezo.banshenphoto.R
import com.cymezo.banshenphoto.base.adapter.BaseRecyclerAdapter
import com.cymezo.banshenphoto.base.adapter.BaseViewHolder
import com.cymezo.banshenphoto.net.bean.SpecInfoBean
import com.cymezo.banshenphoto.util.setOnDebouncedClickListener

class SpecAdapter(activity: Context, data: List<SpecInfoBean>, private val listener: OnSpecSelectListener) : BaseRecyclerAdapter<SpecInfoBean>(activity, R.layout.item_search_spec, data) {

    @SuppressLint("SetTextI18n")
    override fun convert(holder: BaseViewHolder, position: Int, item: SpecInfoBean, itemCount: Int) {
        holder.itemView.findViewById<TextView>(R.id.tvSpecName).text = item.photo_params?.spec_name
        // The first and second entries are joined with x, so px_size [295, 413] shows as
        // 295x413px; mm_size is formatted the same way.
        holder.itemView.findViewById<TextView>(R.id.tvSpecPx).text = "${item.photo_params?.px_size?.get(0)}x${item.photo_params?.px_size?.get(1)}px"
        holder.itemView.findViewById<TextView>(R.id.tvSpecSize).text = "${item.photo_params?.mm_size?.get(0)}x${item.photo_params?.mm_size?.get(1)}mm"

        holder.itemView.findViewById<Button>(R.id.btMake).setOnDebouncedClickListener {
            listener.onSpecSelected(item.photo_params?.spec_id)
        }
    }

    /**
     * Callback for the make button; specId is nullable because it is read through the nullable
     * photo_params.
     */
    interface OnSpecSelectListener {
        fun onSpecSelected(specId: Int?)
    }
}
